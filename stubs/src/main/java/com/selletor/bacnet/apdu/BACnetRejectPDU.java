// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

/** A Reject answer to a confirmed request. */
public class BACnetRejectPDU {
    private final String reason;

    public BACnetRejectPDU(String reason) {
        this.reason = reason;
    }

    public String toString() {
        return "BACnetRejectPDU[" + reason + "]";
    }
}
