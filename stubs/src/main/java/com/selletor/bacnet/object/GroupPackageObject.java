// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** The maker's group package object (object type 700): identifier, name and type only. */
public class GroupPackageObject extends BACnetObject {
    public GroupPackageObject(int instance, String name) {
        super(700, instance, name);
    }
}
