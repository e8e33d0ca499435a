// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.TypeMismatchException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.ASN1Exception;
import com.selletor.bacnet.asn1.Sequence;

/** Shared base of the CHOICE values: the choice tag and the chosen value. */
abstract class Choice extends Sequence {

    private int choice = -1;
    private ASN1Encodable value;

    /** Names of the choices by tag. */
    abstract Tags choices();

    int tag() {
        return choice;
    }

    void choose(int tag, ASN1Encodable chosen) {
        choice = tag;
        value = chosen;
    }

    /** The value of the given choice; ASN1Exception for another choice. */
    ASN1Encodable need(int tag) {
        if (choice != tag) {
            throw new ASN1Exception(mismatch(tag));
        }
        return value;
    }

    /** The value of the given choice; TypeMismatchException for another choice. */
    ASN1Encodable checked(int tag) throws TypeMismatchException {
        if (choice != tag) {
            throw new TypeMismatchException(mismatch(tag));
        }
        return value;
    }

    private String mismatch(int tag) {
        return getClass().getSimpleName() + " holds " + choices().text(choice) + ", not " + choices().text(tag);
    }

    @Override
    public String toString() {
        return choice < 0 ? "(none)" : choices().text(choice) + ": " + value;
    }
}
