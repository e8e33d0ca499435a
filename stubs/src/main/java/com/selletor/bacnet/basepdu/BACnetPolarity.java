// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetPolarity: normal 0, reverse 1. */
public class BACnetPolarity extends Enumerated {

    private static final Tags TAGS = Tags.list("normal reverse");

    public BACnetPolarity() {
    }

    public BACnetPolarity(int value) {
        super(value);
    }

    public static BACnetPolarity normal() {
        return new BACnetPolarity(0);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
