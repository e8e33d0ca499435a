// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetStatusFlags: in-alarm 0, fault 1, overridden 2, out-of-service 3. Setters return a changed copy. */
public class BACnetStatusFlags extends BitString {

    private static final String[] NAMES = {"in-alarm", "fault", "overridden", "out-of-service"};

    /** All flags clear. */
    public BACnetStatusFlags() {
        super(4);
    }

    public BACnetStatusFlags(BACnetStatusFlags other) {
        super(4);
        assign(other);
    }

    public BACnetStatusFlags setFault() {
        return (BACnetStatusFlags) with(1, true);
    }

    public BACnetStatusFlags clearFault() {
        return (BACnetStatusFlags) with(1, false);
    }

    public BACnetStatusFlags setInAlarm() {
        return (BACnetStatusFlags) with(0, true);
    }

    public BACnetStatusFlags clearInAlarm() {
        return (BACnetStatusFlags) with(0, false);
    }

    public BACnetStatusFlags setOutOfService() {
        return (BACnetStatusFlags) with(3, true);
    }

    public BACnetStatusFlags clearOutOfService() {
        return (BACnetStatusFlags) with(3, false);
    }

    public boolean testFault() {
        return testBit(1);
    }

    @Override
    String[] bitNames() {
        return NAMES;
    }
}
