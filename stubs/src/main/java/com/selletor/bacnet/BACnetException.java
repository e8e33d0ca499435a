// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

/** A failed BACnet operation (unchecked). */
public class BACnetException extends RuntimeException {

    public BACnetException(String message) {
        super(message);
    }
}
