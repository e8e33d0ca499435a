// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.BACnetException;

/** The peer rejected the request. */
public class BACnetRejectException extends BACnetException {

    public BACnetRejectException(String message) {
        super(message);
    }
}
