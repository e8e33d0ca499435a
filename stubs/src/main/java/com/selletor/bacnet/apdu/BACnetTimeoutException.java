// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.BACnetException;

/** No answer came within the APDU timeout and retries. */
public class BACnetTimeoutException extends BACnetException {

    public BACnetTimeoutException(String message) {
        super(message);
    }
}
