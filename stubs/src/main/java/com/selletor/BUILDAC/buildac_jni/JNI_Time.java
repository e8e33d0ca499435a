// Stand-in for the host's native clock library (see README, stubs/): it never sets this machine's clock.
package com.selletor.BUILDAC.buildac_jni;

/**
 * Stand-in for the JNI binding that sets the OS clock.
 */
public class JNI_Time {

    /**
     * Leaves the OS clock as it is and returns false (not set).
     */
    public static boolean setLocalTime(int y, int mon, int d, int h, int mi, int s, int ms) {
        return false;
    }
}
