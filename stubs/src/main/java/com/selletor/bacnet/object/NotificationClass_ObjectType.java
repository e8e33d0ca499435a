// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.basepdu.ArrayOf3_Unsigned;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.ListOfBACnetDestination;
import com.selletor.bacnet.basepdu.Unsigned;

/** The properties of a Notification Class object. */
public abstract class NotificationClass_ObjectType extends BACnetObject {
    private static final int NOTIFICATION_CLASS = 17;
    private static final int PRIORITY = 86;
    private static final int ACK_REQUIRED = 1;
    private static final int RECIPIENT_LIST = 102;

    NotificationClass_ObjectType(int instance, String name) {
        super(15, instance, name);
        define(NOTIFICATION_CLASS, Unsigned.class, new Unsigned(instance));
        define(PRIORITY, ArrayOf3_Unsigned.class,
               new ArrayOf3_Unsigned(new Unsigned[] {new Unsigned(255), new Unsigned(255), new Unsigned(255)}));
        define(ACK_REQUIRED, BACnetEventTransitionBits.class, new BACnetEventTransitionBits());
        define(RECIPIENT_LIST, ListOfBACnetDestination.class, new ListOfBACnetDestination());
    }

    public void setNotificationClass(Unsigned value) {
        set(NOTIFICATION_CLASS, value);
    }

    public void setNotificationClassWithoutReporter(Unsigned value) {
        put(NOTIFICATION_CLASS, value);
    }

    public void setPriority(ArrayOf3_Unsigned value) {
        set(PRIORITY, value);
    }

    public void setPriorityWithoutReporter(ArrayOf3_Unsigned value) {
        put(PRIORITY, value);
    }

    public ArrayOf3_Unsigned getPriority() {
        return (ArrayOf3_Unsigned) get(PRIORITY);
    }

    public void setAckRequired(BACnetEventTransitionBits value) {
        set(ACK_REQUIRED, value);
    }

    public void setAckRequiredWithoutReporter(BACnetEventTransitionBits value) {
        put(ACK_REQUIRED, value);
    }

    public BACnetEventTransitionBits getAckRequired() {
        return (BACnetEventTransitionBits) get(ACK_REQUIRED);
    }

    public void setRecipientList(ListOfBACnetDestination value) {
        set(RECIPIENT_LIST, value);
    }

    public void setRecipientListWithoutReporter(ListOfBACnetDestination value) {
        put(RECIPIENT_LIST, value);
    }

    public ListOfBACnetDestination getRecipientList() {
        return (ListOfBACnetDestination) get(RECIPIENT_LIST);
    }
}
