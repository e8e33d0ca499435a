// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Unsigned32. */
public class Unsigned32 extends Unsigned {

    public Unsigned32() {
    }

    public Unsigned32(long value) {
        super(value);
    }

    public Unsigned32(Unsigned other) {
        super(other);
    }
}
