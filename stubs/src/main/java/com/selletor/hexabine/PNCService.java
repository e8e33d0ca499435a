// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.hexabine;

/** The native platform service; here setPid does nothing and setDate only records the time asked for. */
public class PNCService {
    private static volatile long requestedDate;

    private PNCService() {
    }

    public static void setPid() {
    }

    /** Records the time asked for; this machine's clock is never changed. */
    public static void setDate(long millis) {
        requestedDate = millis;
    }
}
