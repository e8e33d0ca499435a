// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.Unsigned;

/** WriteProperty request (service 15); array index and priority null = not given. */
public class WritePropertyRequest extends BACnetConfirmedServiceRequest {

    public BACnetObjectIdentifier objectIdentifier;
    public BACnetPropertyIdentifier propertyIdentifier;
    public Unsigned propertyArrayIndex;
    public BACnetAny propertyValue;
    public Unsigned priority;

    public WritePropertyRequest(BACnetObjectIdentifier objectIdentifier, BACnetPropertyIdentifier propertyIdentifier,
            BACnetAny value) {
        this.objectIdentifier = objectIdentifier;
        this.propertyIdentifier = propertyIdentifier;
        this.propertyValue = value;
    }

    @Override
    public int serviceTag() {
        return 15;
    }
}
