// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The criteria of an ObjectSelectionCriteria. */
public class ListOfSelectionCriteria extends ListBase<ListOfSelectionCriteria_Item> {

    public ListOfSelectionCriteria(ListOfSelectionCriteria_Item[] values) {
        super(values);
    }

    public int size() {
        return count();
    }

    public ListOfSelectionCriteria_Item get(int index) {
        return at(index);
    }
}
