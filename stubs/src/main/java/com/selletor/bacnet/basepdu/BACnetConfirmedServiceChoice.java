// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The confirmed service choices (the keys of the confirmed executer table). */
public final class BACnetConfirmedServiceChoice {

    public static final int acknowledgeAlarm = 0;
    public static final int confirmedCOVNotification = 1;
    public static final int confirmedEventNotification = 2;
    public static final int getAlarmSummary = 3;
    public static final int getEnrollmentSummary = 4;
    public static final int subscribeCOV = 5;
    public static final int atomicReadFile = 6;
    public static final int atomicWriteFile = 7;
    public static final int addListElement = 8;
    public static final int removeListElement = 9;
    public static final int createObject = 10;
    public static final int deleteObject = 11;
    public static final int readProperty = 12;
    public static final int readPropertyConditional = 13;
    public static final int readPropertyMultiple = 14;
    public static final int writeProperty = 15;
    public static final int writePropertyMultiple = 16;
    public static final int deviceCommunicationControl = 17;
    public static final int confirmedPrivateTransfer = 18;
    public static final int confirmedTextMessage = 19;
    public static final int reinitializeDevice = 20;
    public static final int readRange = 26;

    private BACnetConfirmedServiceChoice() {
    }
}
