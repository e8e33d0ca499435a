// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** The object selection of a ReadPropertyConditional request. */
public class ObjectSelectionCriteria extends Sequence {

    public SelectionLogic selectionLogic;
    public ListOfSelectionCriteria listOfSelectionCriteria;

    public ObjectSelectionCriteria(SelectionLogic selectionLogic,
            ListOfSelectionCriteria listOfSelectionCriteria) {
        this.selectionLogic = selectionLogic;
        this.listOfSelectionCriteria = listOfSelectionCriteria;
    }
}
