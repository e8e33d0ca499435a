// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;

/** ReadProperty ACK. */
public class ReadPropertyACK extends BACnetConfirmedServiceACK {

    public BACnetObjectIdentifier objectIdentifier;
    public BACnetPropertyIdentifier propertyIdentifier;
    public BACnetAny propertyValue;

    public ReadPropertyACK(BACnetObjectIdentifier objectIdentifier,
            BACnetPropertyIdentifier propertyIdentifier, BACnetAny propertyValue) {
        this.objectIdentifier = objectIdentifier;
        this.propertyIdentifier = propertyIdentifier;
        this.propertyValue = propertyValue;
    }
}
