// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.object.BACnetObject;

/** Told when a peer creates an object (status 0), with the peer's address. */
public interface ObjectStatusListener {
    void objectStatusChanged(Address address, int status, BACnetObject object);
}
