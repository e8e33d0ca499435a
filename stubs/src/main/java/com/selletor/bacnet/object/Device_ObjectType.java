// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.basepdu.BACnetDeviceStatus;
import com.selletor.bacnet.basepdu.BACnetRestartReason;
import com.selletor.bacnet.basepdu.BACnetSegmentation;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.ListOfBACnetAddressBinding;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;
import com.selletor.bacnet.basepdu.VersionList;

/** The standard properties of a Device object. */
public abstract class Device_ObjectType extends BACnetObject {
    private final VersionList healthyVersion = VersionList.ashrae2004();

    Device_ObjectType(int instance, String name) {
        super(8, instance, name);
        define(112, BACnetDeviceStatus.class, BACnetDeviceStatus.operational()); // system-status
        define(121, CharacterString.class, new CharacterString("")); // vendor-name
        define(120, Unsigned16.class, new Unsigned16(98)); // vendor-identifier
        define(62, Unsigned.class, new Unsigned(1476)); // max-apdu-length-accepted
        define(107, BACnetSegmentation.class, new BACnetSegmentation(3)); // segmentation-supported: none
        define(10, Unsigned.class, new Unsigned(2000)); // apdu-segment-timeout, ms
        define(11, Unsigned.class, new Unsigned(3000)); // apdu-timeout, ms
        define(73, Unsigned.class, new Unsigned(3)); // number-of-apdu-retries
        define(196, BACnetRestartReason.class, new BACnetRestartReason(1)); // last-restart-reason: coldstart
        define(30, ListOfBACnetAddressBinding.class, new ListOfBACnetAddressBinding()); // device-address-binding
    }

    public void setVendorName(CharacterString name) {
        set(121, name);
    }

    public void setVendorIdentifier(Unsigned16 vendorId) {
        set(120, vendorId);
    }

    public Unsigned16 getVendorIdentifier() {
        return (Unsigned16) get(120);
    }

    public void setMaxAPDULengthAccepted(Unsigned length) {
        set(62, length);
    }

    public Unsigned getMaxAPDULengthAccepted() {
        return (Unsigned) get(62);
    }

    public void setSegmentationSupported(BACnetSegmentation segmentation) {
        set(107, segmentation);
    }

    public BACnetSegmentation getSegmentationSupported() {
        return (BACnetSegmentation) get(107);
    }

    public void setApduSegmentTimeout(Unsigned timeout) {
        set(10, timeout);
    }

    public void setApduTimeout(Unsigned timeout) {
        set(11, timeout);
    }

    public void setNumberOfAPDURetries(Unsigned retries) {
        set(73, retries);
    }

    public BACnetDeviceStatus getSystemStatus() {
        return (BACnetDeviceStatus) get(112);
    }

    /** The version of the healthy-check protocol this device speaks. */
    public VersionList getHealthyVersion() {
        return healthyVersion;
    }

    public BACnetRestartReason getLastRestartReason() {
        return (BACnetRestartReason) get(196);
    }
}
