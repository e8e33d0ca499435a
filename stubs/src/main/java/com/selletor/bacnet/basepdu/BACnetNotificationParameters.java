// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.TypeMismatchException;
import com.selletor.bacnet.asn1.ASN1Encodable;

/**
 * BACnetNotificationParameters CHOICE: change-of-bitstring 0, change-of-state 1, change-of-value 2,
 * command-failure 3, floating-limit 4, out-of-range 5, complex-event-type 6, ...
 */
public class BACnetNotificationParameters extends Choice {

    private static final Tags CHOICES = Tags.list("change-of-bitstring change-of-state change-of-value"
        + " command-failure floating-limit out-of-range complex-event-type . change-of-life-safety"
        + " extended buffer-ready unsigned-range");

    private BACnetNotificationParameters(int tag, ASN1Encodable value) {
        choose(tag, value);
    }

    public static BACnetNotificationParameters createComplexEventType(ListOfBACnetPropertyValue values) {
        return new BACnetNotificationParameters(6, values);
    }

    public static BACnetNotificationParameters createChangeOfState(ChangeOfState_Notification notification) {
        return new BACnetNotificationParameters(1, notification);
    }

    public int getChoiceTag() {
        return tag();
    }

    /** The name of a choice tag, or the number. */
    public String tagString(int choiceTag) {
        return CHOICES.text(choiceTag);
    }

    /** The complex-event-type values; ASN1Exception (unchecked) for another choice. */
    public ListOfBACnetPropertyValue getAsComplexEventType() {
        return (ListOfBACnetPropertyValue) need(6);
    }

    public ChangeOfState_Notification getAsChangeOfState() throws TypeMismatchException {
        return (ChangeOfState_Notification) checked(1);
    }

    public ChangeOfValue_Notification getAsChangeOfValue() throws TypeMismatchException {
        return (ChangeOfValue_Notification) checked(2);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
