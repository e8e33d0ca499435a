// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetEventType: change-of-bitstring 0, change-of-state 1, change-of-value 2, ... unsigned-range 11. */
public class BACnetEventType extends Enumerated {

    private static final Tags TAGS = Tags.list("change-of-bitstring change-of-state"
        + " change-of-value command-failure floating-limit out-of-range complex-event-type ."
        + " change-of-life-safety extended buffer-ready unsigned-range");

    public BACnetEventType() {
    }

    public BACnetEventType(int value) {
        super(value);
    }

    public static BACnetEventType changeOfValue() {
        return new BACnetEventType(2);
    }

    public static BACnetEventType changeOfState() {
        return new BACnetEventType(1);
    }

    public boolean isChangeOfState() {
        return value == 1;
    }

    public boolean isChangeOfValue() {
        return value == 2;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
