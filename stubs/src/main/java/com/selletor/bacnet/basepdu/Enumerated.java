// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** ENUMERATED: an int value; subclasses know the tag names. */
public class Enumerated implements ASN1Encodable {

    private static final Tags NONE = Tags.list("");

    public int value;

    Enumerated() {
    }

    Enumerated(int value) {
        this.value = value;
    }

    /** Tag names of this enumeration. */
    Tags tags() {
        return NONE;
    }

    public int intValue() {
        return value;
    }

    public int[] allEnumeratedTags() {
        return tags().values();
    }

    /** The tag name of the value, or the number when it has none. */
    public String tagString() {
        return tags().text(value);
    }

    public void set(int value) {
        this.value = value;
    }

    public void set(Enumerated other) {
        value = other.value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Enumerated && ((Enumerated) o).value == value
            && Values.stackClass(o.getClass()) == Values.stackClass(getClass());
    }

    @Override
    public int hashCode() {
        return 31 * Values.stackClass(getClass()).getName().hashCode() + value;
    }

    @Override
    public String toString() {
        return tagString();
    }
}
