// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF ReadAccessSpecification. */
public class ListOfReadAccessSpecification extends ListBase<ReadAccessSpecification> {

    public ListOfReadAccessSpecification() {
    }

    public void add(ReadAccessSpecification value) {
        append(value);
    }

    public int size() {
        return count();
    }

    public ReadAccessSpecification get(int index) {
        return at(index);
    }
}
