// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

/** A Notification Class object. */
public class NotificationClassObject extends NotificationClass_ObjectType {
    public NotificationClassObject(int instance, String name) {
        super(instance, name);
    }
}
