// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** ReadAccessResult: the results read of one object. */
public class ReadAccessResult extends Sequence {

    public BACnetObjectIdentifier objectIdentifier;
    public ListOfResults listOfResults;

    public ReadAccessResult(BACnetObjectIdentifier objectIdentifier, ListOfResults listOfResults) {
        this.objectIdentifier = objectIdentifier;
        this.listOfResults = listOfResults;
    }
}
