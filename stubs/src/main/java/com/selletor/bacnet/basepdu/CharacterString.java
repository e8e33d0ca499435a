// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;
import java.util.Objects;

/** CharacterString: a text. */
public class CharacterString implements ASN1Encodable {

    private String text;

    public CharacterString() {
        this("");
    }

    public CharacterString(String value) {
        text = value;
    }

    public CharacterString(CharacterString other) {
        this(other.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CharacterString && Objects.equals(((CharacterString) o).text, text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
