// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetEventTransitionBits: to-offnormal 0, to-fault 1, to-normal 2. Setters return a changed copy. */
public class BACnetEventTransitionBits extends BitString {

    private static final String[] NAMES = {"to-offnormal", "to-fault", "to-normal"};

    /** All bits clear. */
    public BACnetEventTransitionBits() {
        super(3);
    }

    public BACnetEventTransitionBits setToOffnormal() {
        return (BACnetEventTransitionBits) with(0, true);
    }

    public BACnetEventTransitionBits setToFault() {
        return (BACnetEventTransitionBits) with(1, true);
    }

    public BACnetEventTransitionBits setToNormal() {
        return (BACnetEventTransitionBits) with(2, true);
    }

    public BACnetEventTransitionBits clearToOffnormal() {
        return (BACnetEventTransitionBits) with(0, false);
    }

    public BACnetEventTransitionBits clearToFault() {
        return (BACnetEventTransitionBits) with(1, false);
    }

    public BACnetEventTransitionBits clearToNormal() {
        return (BACnetEventTransitionBits) with(2, false);
    }

    public boolean testToOffnormal() {
        return testBit(0);
    }

    @Override
    String[] bitNames() {
        return NAMES;
    }
}
