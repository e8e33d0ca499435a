// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * BACnetRestartReason: unknown 0, coldstart 1, warmstart 2, detected-power-lost 3,
 * detected-powered-off 4, hardware-watchdog 5, software-watchdog 6, suspended 7.
 */
public class BACnetRestartReason extends Enumerated {

    private static final Tags TAGS = Tags.list("unknown coldstart warmstart detected-power-lost"
        + " detected-powered-off hardware-watchdog software-watchdog suspended");

    public BACnetRestartReason() {
    }

    public BACnetRestartReason(int value) {
        super(value);
    }

    /** The name of a restart reason, or the number. */
    public static String tagString(int value) {
        return TAGS.text(value);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
