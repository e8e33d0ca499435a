// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.ListofValues;
import com.selletor.bacnet.basepdu.Unsigned;

/** The maker's ExternalModeNotification request (unconfirmed vendor service 64). */
public class ExternalModeNotificationRequest extends BACnetUnconfirmedServiceRequest {

    public Unsigned processIdentifier;
    public BACnetObjectIdentifier initiatingDeviceIdentifier;
    public BACnetTimeStamp timeStamp;
    public ListofValues listofValues;

    public ExternalModeNotificationRequest() {
    }

    @Override
    public int serviceTag() {
        return 64;
    }
}
