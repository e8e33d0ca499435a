// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * BACnetObjectType. The constants name the types (the tag name is the constant's name with
 * hyphens: multiStateInput is "multi-state-input"); 700.. are the maker's package objects.
 */
public class BACnetObjectType extends Enumerated {

    public static final int analogInput = 0;
    public static final int analogOutput = 1;
    public static final int analogValue = 2;
    public static final int binaryInput = 3;
    public static final int binaryOutput = 4;
    public static final int binaryValue = 5;
    public static final int calendar = 6;
    public static final int command = 7;
    public static final int device = 8;
    public static final int eventEnrollment = 9;
    public static final int file = 10;
    public static final int group = 11;
    public static final int loop = 12;
    public static final int multiStateInput = 13;
    public static final int multiStateOutput = 14;
    public static final int notificationClass = 15;
    public static final int program = 16;
    public static final int schedule = 17;
    public static final int averaging = 18;
    public static final int multiStateValue = 19;
    public static final int trendLog = 20;
    public static final int lifeSafetyPoint = 21;
    public static final int lifeSafetyZone = 22;
    public static final int accumulator = 23;
    public static final int pulseConverter = 24;
    public static final int groupPackage = 700;
    public static final int seasonPackage = 701;
    public static final int setValuePackage = 702;
    public static final int optimalStartStopPackage = 703;
    public static final int scheduleControlPackage = 704;

    public BACnetObjectType() {
    }

    public BACnetObjectType(int value) {
        super(value);
    }

    /** The name of an object type, or the number. */
    public static String tagString(int value) {
        return Tags.ofConstants(BACnetObjectType.class).text(value);
    }

    public static BACnetObjectType groupPackage() {
        return new BACnetObjectType(groupPackage);
    }

    public static BACnetObjectType seasonPackage() {
        return new BACnetObjectType(seasonPackage);
    }

    public static BACnetObjectType setValuePackage() {
        return new BACnetObjectType(setValuePackage);
    }

    public static BACnetObjectType optimalStartStopPackage() {
        return new BACnetObjectType(optimalStartStopPackage);
    }

    public static BACnetObjectType scheduleControlPackage() {
        return new BACnetObjectType(scheduleControlPackage);
    }

    @Override
    Tags tags() {
        return Tags.ofConstants(BACnetObjectType.class);
    }
}
