// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** One property result of a ReadAccessResult. */
public class ListOfResults_Item extends Sequence {

    public BACnetPropertyIdentifier propertyIdentifier;
    public ReadResultChoice readResult;

    public ListOfResults_Item(BACnetPropertyIdentifier propertyIdentifier,
            ReadResultChoice readResult) {
        this.propertyIdentifier = propertyIdentifier;
        this.readResult = readResult;
    }
}
