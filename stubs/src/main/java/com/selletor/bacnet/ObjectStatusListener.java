// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.object.BACnetObject;

/** Told when an object is added (status 0); address is null for a local addition. */
public interface ObjectStatusListener {
    void objectStatusChanged(Address address, int status, BACnetObject object);
}
