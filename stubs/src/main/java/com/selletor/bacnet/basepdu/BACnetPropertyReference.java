// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetPropertyReference: a property of an object. */
public class BACnetPropertyReference extends Sequence {

    public BACnetPropertyIdentifier propertyIdentifier;

    public BACnetPropertyReference(BACnetPropertyIdentifier propertyIdentifier) {
        this.propertyIdentifier = propertyIdentifier;
    }
}
