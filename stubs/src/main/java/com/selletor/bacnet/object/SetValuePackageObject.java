// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** The maker's set-value package object (object type 702): identifier, name and type only. */
public class SetValuePackageObject extends BACnetObject {
    public SetValuePackageObject(int instance, String name) {
        super(702, instance, name);
    }
}
