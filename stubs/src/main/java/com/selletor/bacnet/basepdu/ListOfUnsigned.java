// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF Unsigned. */
public class ListOfUnsigned extends ListBase<Unsigned> {

    public ListOfUnsigned() {
    }

    public ListOfUnsigned(Unsigned[] values) {
        super(values);
    }

    public Unsigned[] toArray() {
        return array(new Unsigned[0]);
    }
}
