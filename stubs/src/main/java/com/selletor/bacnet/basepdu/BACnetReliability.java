// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetReliability: no-fault-detected 0, no-sensor 1, ... unreliable-other 7, ... */
public class BACnetReliability extends Enumerated {

    private static final Tags TAGS = Tags.list("no-fault-detected no-sensor over-range"
        + " under-range open-loop shorted-loop no-output unreliable-other process-error"
        + " multi-state-fault configuration-error");

    public BACnetReliability() {
    }

    public BACnetReliability(int value) {
        super(value);
    }

    public static BACnetReliability noFaultDetected() {
        return new BACnetReliability(0);
    }

    public static BACnetReliability unreliableOther() {
        return new BACnetReliability(7);
    }

    public boolean isNoFaultDetected() {
        return value == 0;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
