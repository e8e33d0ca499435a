// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** A Binary Input object. */
public class BinaryInputObject extends BinaryInput_ObjectType {
    public BinaryInputObject() {
        this(0, "");
    }

    public BinaryInputObject(int instance, String name) {
        super(instance, name);
    }
}
