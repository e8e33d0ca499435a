// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetEventState: normal 0, fault 1, offnormal 2, high-limit 3, low-limit 4, life-safety-alarm 5. */
public class BACnetEventState extends Enumerated {

    private static final Tags TAGS = Tags.list("normal fault offnormal high-limit low-limit"
        + " life-safety-alarm");

    public BACnetEventState() {
    }

    public BACnetEventState(int value) {
        super(value);
    }

    public static BACnetEventState normal() {
        return new BACnetEventState(0);
    }

    public static BACnetEventState offnormal() {
        return new BACnetEventState(2);
    }

    public boolean isNormal() {
        return value == 0;
    }

    public boolean isOffnormal() {
        return value == 2;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
