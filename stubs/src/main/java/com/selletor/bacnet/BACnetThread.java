// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

/** A thread of the stack; all of them go into the group given by setThreadGroup (if any). */
public class BACnetThread extends Thread {
    private static volatile ThreadGroup group;

    BACnetThread(Runnable task, String name) {
        super(group, task, name);
        setDaemon(true);
    }

    public static void setThreadGroup(ThreadGroup threadGroup) {
        group = threadGroup;
    }
}
