// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** BIT STRING of up to 64 bits; bit 0 is the first bit (value 1L). */
public class BitString implements ASN1Encodable {

    private long bits;
    private int length;

    BitString(int length) {
        this.length = length;
    }

    public BitString(long bits, int length) {
        this.length = length;
        this.bits = bits & mask(length);
    }

    private static long mask(int length) {
        return length >= 64 ? -1L : (1L << length) - 1;
    }

    public boolean testBit(int bit) {
        return bit >= 0 && bit < 64 && (bits >> bit & 1L) != 0;
    }

    /** A copy with one bit set or cleared. */
    BitString with(int bit, boolean on) {
        BitString copy = (BitString) deepCopy();
        copy.bits = on ? copy.bits | 1L << bit : copy.bits & ~(1L << bit);
        return copy;
    }

    /** Copies bits and length from another bit string. */
    void assign(BitString other) {
        bits = other.bits;
        length = other.length;
    }

    /** Names of the bits, for toString; null for plain bits. */
    String[] bitNames() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitString) || Values.stackClass(o.getClass()) != Values.stackClass(getClass())) {
            return false;
        }
        BitString b = (BitString) o;
        return b.bits == bits && b.length == length;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(bits) + length;
    }

    /** {1,0,1} for plain bits, {to-offnormal,to-normal} (the set ones) for named bits. */
    @Override
    public String toString() {
        String[] names = bitNames();
        StringBuilder sb = new StringBuilder("{");
        String sep = "";
        for (int i = 0; i < length; i++) {
            if (names == null) {
                sb.append(sep).append(testBit(i) ? '1' : '0');
                sep = ",";
            } else if (testBit(i)) {
                sb.append(sep).append(i < names.length ? names[i] : Integer.toString(i));
                sep = ",";
            }
        }
        return sb.append('}').toString();
    }
}
