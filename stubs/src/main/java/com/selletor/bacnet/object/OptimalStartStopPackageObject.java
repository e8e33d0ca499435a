// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** The maker's optimal-start-stop package object (object type 703): identifier, name and type only. */
public class OptimalStartStopPackageObject extends BACnetObject {
    public OptimalStartStopPackageObject(int instance, String name) {
        super(703, instance, name);
    }
}
