// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.Unsigned;

/** ReadProperty request (service 12); propertyArrayIndex null = whole value. */
public class ReadPropertyRequest extends BACnetConfirmedServiceRequest {

    public BACnetObjectIdentifier objectIdentifier;
    public BACnetPropertyIdentifier propertyIdentifier;
    public Unsigned propertyArrayIndex;

    public ReadPropertyRequest(BACnetObjectIdentifier objectIdentifier,
            BACnetPropertyIdentifier propertyIdentifier) {
        this.objectIdentifier = objectIdentifier;
        this.propertyIdentifier = propertyIdentifier;
    }

    @Override
    public int serviceTag() {
        return 12;
    }
}
