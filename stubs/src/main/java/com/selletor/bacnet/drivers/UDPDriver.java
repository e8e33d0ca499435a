// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.drivers;

/** UDP settings read when the stack goes online: socket buffer sizes in bytes, 0 = system default. */
public class UDPDriver {
    public static int UDP_RECEIVE_BUFFER_SIZE = 0;
    public static int UDP_SEND_BUFFER_SIZE = 0;

    private UDPDriver() {
    }
}
