// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** The read result of a ReadPropertyMultiple result item, CHOICE: property-value 4, property-access-error 5. */
public class ReadResultChoice extends Choice {

    private static final Tags CHOICES = Tags.list(". . . . property-value property-access-error");

    private ReadResultChoice(int tag, ASN1Encodable value) {
        choose(tag, value);
    }

    public static ReadResultChoice createPropertyValue(BACnetAny value) {
        return new ReadResultChoice(4, value);
    }

    public static ReadResultChoice createPropertyAccessError(_Error error) {
        return new ReadResultChoice(5, error);
    }

    public int getChoiceTag() {
        return tag();
    }

    /** The value; ASN1Exception (unchecked) for an error. */
    public BACnetAny getAsPropertyValue() {
        return (BACnetAny) need(4);
    }

    /** The error; ASN1Exception (unchecked) for a value. */
    public _Error getAsPropertyAccessError() {
        return (_Error) need(5);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
