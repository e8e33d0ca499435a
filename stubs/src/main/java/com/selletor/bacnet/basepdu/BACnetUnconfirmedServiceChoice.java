// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The unconfirmed service choices (the keys of the unconfirmed executer table). */
public final class BACnetUnconfirmedServiceChoice {

    public static final int iAm = 0;
    public static final int iHave = 1;
    public static final int unconfirmedCOVNotification = 2;
    public static final int unconfirmedEventNotification = 3;
    public static final int unconfirmedPrivateTransfer = 4;
    public static final int unconfirmedTextMessage = 5;
    public static final int timeSynchronization = 6;
    public static final int whoHas = 7;
    public static final int whoIs = 8;
    public static final int utcTimeSynchronization = 9;
    /** The maker's vendor service. */
    public static final int externalModeNotification = 64;

    private BACnetUnconfirmedServiceChoice() {
    }
}
