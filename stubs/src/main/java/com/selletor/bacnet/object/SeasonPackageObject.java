// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** The maker's season package object (object type 701): identifier, name and type only. */
public class SeasonPackageObject extends BACnetObject {
    public SeasonPackageObject(int instance, String name) {
        super(701, instance, name);
    }
}
