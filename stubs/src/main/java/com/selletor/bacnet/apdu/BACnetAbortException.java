// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.BACnetException;

/** The peer aborted the transaction. */
public class BACnetAbortException extends BACnetException {

    public BACnetAbortException(String message) {
        super(message);
    }
}
