// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetDeviceObjectReference: an object, optionally on another device. */
public class BACnetDeviceObjectReference extends Sequence {

    public BACnetObjectIdentifier deviceIdentifier;
    public BACnetObjectIdentifier objectIdentifier;

    /** No device, object (analog-input, 0). */
    public BACnetDeviceObjectReference() {
        this(new BACnetObjectIdentifier());
    }

    public BACnetDeviceObjectReference(BACnetObjectIdentifier deviceIdentifier,
            BACnetObjectIdentifier objectIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
        this.objectIdentifier = objectIdentifier;
    }

    public BACnetDeviceObjectReference(BACnetObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
