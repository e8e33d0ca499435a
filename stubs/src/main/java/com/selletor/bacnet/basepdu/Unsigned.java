// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** Unsigned integer; Unsigned8/16/32 are equal to it when the numbers are. */
public class Unsigned implements ASN1Encodable {

    public long value;

    public Unsigned() {
    }

    public Unsigned(long value) {
        this.value = value;
    }

    public Unsigned(Unsigned other) {
        this(other.value);
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Unsigned && ((Unsigned) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
