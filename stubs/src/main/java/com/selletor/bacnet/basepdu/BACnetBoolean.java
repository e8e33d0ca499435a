// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** BOOLEAN. */
public class BACnetBoolean implements ASN1Encodable {

    private boolean value;

    public BACnetBoolean() {
    }

    public BACnetBoolean(boolean value) {
        this.value = value;
    }

    public boolean booleanValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BACnetBoolean && ((BACnetBoolean) o).value == value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
