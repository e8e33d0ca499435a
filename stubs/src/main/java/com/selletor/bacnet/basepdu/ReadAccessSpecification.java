// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** ReadAccessSpecification: the properties to read of one object. */
public class ReadAccessSpecification extends Sequence {

    public BACnetObjectIdentifier objectIdentifier;
    public ListOfBACnetPropertyReference listOfPropertyReferences;

    public ReadAccessSpecification(BACnetObjectIdentifier objectIdentifier,
            ListOfBACnetPropertyReference listOfPropertyReferences) {
        this.objectIdentifier = objectIdentifier;
        this.listOfPropertyReferences = listOfPropertyReferences;
    }
}
