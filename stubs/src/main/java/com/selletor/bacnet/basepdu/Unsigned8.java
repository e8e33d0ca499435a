// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Unsigned8 (0..255). */
public class Unsigned8 extends Unsigned {

    public Unsigned8() {
    }

    public Unsigned8(long value) {
        super(value);
    }

    public Unsigned8(Unsigned other) {
        super(other);
    }
}
