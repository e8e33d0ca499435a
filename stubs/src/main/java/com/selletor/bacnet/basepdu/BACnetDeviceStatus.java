// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * BACnetDeviceStatus: operational 0, operational-read-only 1, download-required 2,
 * download-in-progress 3, non-operational 4, backup-in-progress 5.
 */
public class BACnetDeviceStatus extends Enumerated {

    private static final Tags TAGS = Tags.list("operational operational-read-only download-required"
        + " download-in-progress non-operational backup-in-progress");

    public BACnetDeviceStatus() {
    }

    public BACnetDeviceStatus(int value) {
        super(value);
    }

    /** The status held by an ANY (e.g. a ReadPropertyACK's value). */
    public BACnetDeviceStatus(BACnetAny value) {
        value.getAs(this);
    }

    public static BACnetDeviceStatus operational() {
        return new BACnetDeviceStatus(0);
    }

    public static BACnetDeviceStatus nonOperational() {
        return new BACnetDeviceStatus(4);
    }

    public boolean isOperational() {
        return value == 0;
    }

    public boolean isNonOperational() {
        return value == 4;
    }

    public boolean isDownloadRequired() {
        return value == 2;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
