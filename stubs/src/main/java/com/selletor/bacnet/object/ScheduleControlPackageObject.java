// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** The maker's schedule-control package object (object type 704): identifier, name and type only. */
public class ScheduleControlPackageObject extends BACnetObject {
    public ScheduleControlPackageObject(int instance, String name) {
        super(704, instance, name);
    }
}
