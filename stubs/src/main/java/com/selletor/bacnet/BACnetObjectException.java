// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

/** An object could not be added, found or changed. */
public class BACnetObjectException extends BACnetException {

    public BACnetObjectException(String message) {
        super(message);
    }
}
