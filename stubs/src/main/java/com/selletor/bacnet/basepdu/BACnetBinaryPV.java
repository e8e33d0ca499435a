// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetBinaryPV: inactive 0, active 1. */
public class BACnetBinaryPV extends Enumerated {

    private static final Tags TAGS = Tags.list("inactive active");

    public BACnetBinaryPV() {
    }

    public BACnetBinaryPV(int value) {
        super(value);
    }

    public static BACnetBinaryPV inactive() {
        return new BACnetBinaryPV(0);
    }

    public static BACnetBinaryPV active() {
        return new BACnetBinaryPV(1);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
