// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

/** An Abort answer to a confirmed request. */
public class BACnetAbortPDU {
    private final String reason;

    public BACnetAbortPDU(String reason) {
        this.reason = reason;
    }

    public String toString() {
        return "BACnetAbortPDU[" + reason + "]";
    }
}
