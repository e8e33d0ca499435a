// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** A value could not be encoded, copied or decoded into the asked type. */
public class ASN1Exception extends RuntimeException {

    public ASN1Exception(String message) {
        super(message);
    }
}
