// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetDaysOfWeek: bit 0 Monday ... bit 6 Sunday. */
public class BACnetDaysOfWeek extends BitString {

    private static final String[] NAMES = {
        "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /** No day set. */
    public BACnetDaysOfWeek() {
        super(7);
    }

    /** The days of the given bits (length 7). */
    public BACnetDaysOfWeek(BitString bits) {
        super(7);
        assign(bits);
    }

    @Override
    String[] bitNames() {
        return NAMES;
    }
}
