// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF BACnetPropertyValue. */
public class ListOfBACnetPropertyValue extends ListBase<BACnetPropertyValue> {

    public ListOfBACnetPropertyValue(BACnetPropertyValue[] values) {
        super(values);
    }

    public int size() {
        return count();
    }

    public BACnetPropertyValue get(int index) {
        return at(index);
    }

    public Iterator iterator() {
        return new Iterator(this);
    }

    /** Iterates the elements in order. */
    public static final class Iterator extends Iter<BACnetPropertyValue> {

        Iterator(ListOfBACnetPropertyValue list) {
            super(list);
        }
    }
}
