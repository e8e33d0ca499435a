// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF ReadAccessResult. */
public class ListOfReadAccessResult extends ListBase<ReadAccessResult> {

    public ListOfReadAccessResult() {
    }

    public void add(ReadAccessResult value) {
        append(value);
    }

    public ReadAccessResult[] toArray() {
        return array(new ReadAccessResult[0]);
    }

    public Iterator iterator() {
        return new Iterator(this);
    }

    /** Iterates the elements in order. */
    public static final class Iterator extends Iter<ReadAccessResult> {

        Iterator(ListOfReadAccessResult list) {
            super(list);
        }
    }
}
