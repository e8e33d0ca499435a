// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetAddress: network number (0 = local) and MAC address (BACnet/IP: 4 IPv4 bytes, 2 port bytes). */
public class BACnetAddress extends Sequence {

    public int networkNumber;
    public byte[] macAddress;

    public BACnetAddress(int networkNumber, byte[] macAddress) {
        this.networkNumber = networkNumber;
        this.macAddress = macAddress;
    }
}
