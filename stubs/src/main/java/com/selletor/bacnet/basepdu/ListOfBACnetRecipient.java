// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF BACnetRecipient. */
public class ListOfBACnetRecipient extends ListBase<BACnetRecipient> {

    public ListOfBACnetRecipient() {
    }

    public void add(BACnetRecipient value) {
        append(value);
    }

    public int size() {
        return count();
    }

    public Iterator iterator() {
        return new Iterator(this);
    }

    /** Iterates the elements in order. */
    public static final class Iterator extends Iter<BACnetRecipient> {

        Iterator(ListOfBACnetRecipient list) {
            super(list);
        }
    }
}
