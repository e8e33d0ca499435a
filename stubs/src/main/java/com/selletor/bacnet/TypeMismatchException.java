// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

/** A CHOICE value was asked for as another choice than the one it holds. */
public class TypeMismatchException extends Exception {

    public TypeMismatchException(String message) {
        super(message);
    }
}
