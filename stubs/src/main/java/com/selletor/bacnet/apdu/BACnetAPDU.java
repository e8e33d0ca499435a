// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

/** APDU size settings; kept as configuration only (messages are Java-serialised, see STACK.md). */
public class BACnetAPDU {
    public static int maxApduSize = 1476;
    public static int maxApduAccepted = 1476;

    private BACnetAPDU() {
    }
}
