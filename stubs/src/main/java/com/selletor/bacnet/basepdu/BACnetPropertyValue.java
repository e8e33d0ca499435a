// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetPropertyValue: a property, an optional array index and its value. */
public class BACnetPropertyValue extends Sequence {

    public BACnetPropertyIdentifier propertyIdentifier;
    public Unsigned propertyArrayIndex;
    public BACnetAny value;

    public BACnetPropertyValue(BACnetPropertyIdentifier propertyIdentifier, BACnetAny value) {
        this.propertyIdentifier = propertyIdentifier;
        this.value = value;
    }
}
