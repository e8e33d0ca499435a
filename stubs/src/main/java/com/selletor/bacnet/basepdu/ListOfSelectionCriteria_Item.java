// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** One criterion of a ReadPropertyConditional selection. */
public class ListOfSelectionCriteria_Item extends Sequence {

    public BACnetPropertyIdentifier propertyIdentifier;
    public Unsigned propertyArrayIndex;
    public RelationSpecifier relationSpecifier;
    public BACnetAny comparisonValue;

    public ListOfSelectionCriteria_Item(BACnetPropertyIdentifier propertyIdentifier,
            Unsigned propertyArrayIndex, RelationSpecifier relationSpecifier,
            BACnetAny comparisonValue) {
        this.propertyIdentifier = propertyIdentifier;
        this.propertyArrayIndex = propertyArrayIndex;
        this.relationSpecifier = relationSpecifier;
        this.comparisonValue = comparisonValue;
    }
}
