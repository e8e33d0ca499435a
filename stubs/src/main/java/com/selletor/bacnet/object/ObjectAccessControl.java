// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.Unsigned;

/**
 * Decides remote writes and deletion of an object. The WriteProperty service asks
 * isWritableValue, which by default answers isWritable; by default everything is writable and
 * nothing deletable.
 */
public class ObjectAccessControl {
    private boolean deletable;

    public ObjectAccessControl() {
    }

    public boolean isWritable(int propertyIdentifier) {
        return true;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isWritableValue(BACnetObject object, int propertyIdentifier, Unsigned arrayIndex, BACnetAny value) {
        return isWritable(propertyIdentifier);
    }
}
