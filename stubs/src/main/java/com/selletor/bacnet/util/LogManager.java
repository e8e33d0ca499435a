// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.util;

/** The stack's log: exceptions go to stderr with their level. */
public class LogManager {
    private LogManager() {
    }

    public static void exceptions(int level, Throwable t) {
        synchronized (System.err) {
            System.err.println("[BACnet stack, level " + level + "] " + t);
            t.printStackTrace();
        }
    }
}
