// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Unsigned16 (0..65535). */
public class Unsigned16 extends Unsigned {

    public Unsigned16() {
    }

    public Unsigned16(long value) {
        super(value);
    }
}
