// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;

/** ConfirmedCOVNotification request (service 1). */
public class ConfirmedCOVNotificationRequest extends BACnetConfirmedServiceRequest {

    public Unsigned32 subscriberProcessIdentifier;
    public BACnetObjectIdentifier initiatingDeviceIdentifier;
    public BACnetObjectIdentifier monitoredObjectIdentifier;
    public Unsigned timeRemaining;
    public ListOfBACnetPropertyValue listOfValues;

    ConfirmedCOVNotificationRequest() {
    }

    @Override
    public int serviceTag() {
        return 1;
    }
}
