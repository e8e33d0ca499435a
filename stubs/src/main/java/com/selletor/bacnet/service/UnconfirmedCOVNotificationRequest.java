// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;

/** UnconfirmedCOVNotification request (service 2). */
public class UnconfirmedCOVNotificationRequest extends BACnetUnconfirmedServiceRequest {

    public Unsigned32 subscriberProcessIdentifier;
    public BACnetObjectIdentifier initiatingDeviceIdentifier;
    public BACnetObjectIdentifier monitoredObjectIdentifier;
    public Unsigned timeRemaining;
    public ListOfBACnetPropertyValue listOfValues;

    public UnconfirmedCOVNotificationRequest(Unsigned32 subscriberProcessIdentifier,
            BACnetObjectIdentifier initiatingDeviceIdentifier,
            BACnetObjectIdentifier monitoredObjectIdentifier, Unsigned timeRemaining,
            ListOfBACnetPropertyValue listOfValues) {
        this.subscriberProcessIdentifier = subscriberProcessIdentifier;
        this.initiatingDeviceIdentifier = initiatingDeviceIdentifier;
        this.monitoredObjectIdentifier = monitoredObjectIdentifier;
        this.timeRemaining = timeRemaining;
        this.listOfValues = listOfValues;
    }

    @Override
    public int serviceTag() {
        return 2;
    }
}
