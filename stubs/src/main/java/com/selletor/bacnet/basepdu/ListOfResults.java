// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The property results of a ReadAccessResult. */
public class ListOfResults extends ListBase<ListOfResults_Item> {

    public ListOfResults() {
    }

    public void add(ListOfResults_Item value) {
        append(value);
    }

    public Iterator iterator() {
        return new Iterator(this);
    }

    /** Iterates the elements in order. */
    public static final class Iterator extends Iter<ListOfResults_Item> {

        Iterator(ListOfResults list) {
            super(list);
        }
    }
}
