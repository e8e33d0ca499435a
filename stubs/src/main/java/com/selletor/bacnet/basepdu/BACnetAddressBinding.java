// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetAddressBinding: a device and its address. */
public class BACnetAddressBinding extends Sequence {

    public BACnetObjectIdentifier deviceObjectIdentifier;
    public BACnetAddress deviceAddress;

    public BACnetAddressBinding(BACnetObjectIdentifier deviceObjectIdentifier,
            BACnetAddress deviceAddress) {
        this.deviceObjectIdentifier = deviceObjectIdentifier;
        this.deviceAddress = deviceAddress;
    }
}
