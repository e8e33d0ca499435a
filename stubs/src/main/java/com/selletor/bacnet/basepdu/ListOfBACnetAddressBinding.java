// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF BACnetAddressBinding. */
public class ListOfBACnetAddressBinding extends ListBase<BACnetAddressBinding> {

    public ListOfBACnetAddressBinding() {
    }

    public void add(BACnetAddressBinding value) {
        append(value);
    }

    public int size() {
        return count();
    }

    public Iterator iterator() {
        return new Iterator(this);
    }

    /** Iterates the elements in order. */
    public static final class Iterator extends Iter<BACnetAddressBinding> {

        Iterator(ListOfBACnetAddressBinding list) {
            super(list);
        }
    }
}
