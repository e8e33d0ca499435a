// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF BACnetPropertyReference. */
public class ListOfBACnetPropertyReference extends ListBase<BACnetPropertyReference> {

    public ListOfBACnetPropertyReference(BACnetPropertyReference[] values) {
        super(values);
    }

    public int size() {
        return count();
    }

    public BACnetPropertyReference get(int index) {
        return at(index);
    }
}
