// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF BACnetDestination (a recipient list). */
public class ListOfBACnetDestination extends ListBase<BACnetDestination> {

    public ListOfBACnetDestination() {
    }

    public void add(BACnetDestination value) {
        append(value);
    }

    public int size() {
        return count();
    }

    public BACnetDestination get(int index) {
        return at(index);
    }
}
