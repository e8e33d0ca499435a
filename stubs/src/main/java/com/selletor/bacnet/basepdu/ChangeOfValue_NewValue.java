// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The new value of a change-of-value notification, CHOICE: changed-bits 0, changed-value 1. */
public class ChangeOfValue_NewValue extends Choice {

    private static final Tags CHOICES = Tags.list("changed-bits changed-value");

    ChangeOfValue_NewValue() {
    }

    public int getChoiceTag() {
        return tag();
    }

    /** The changed bits; ASN1Exception (unchecked) for a changed value. */
    public BitString getAsChangedBits() {
        return (BitString) need(0);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
