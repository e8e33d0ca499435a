// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.basepdu.ListOfBACnetRecipient;
import com.selletor.bacnet.basepdu.Unsigned;

import java.util.TimeZone;

/** The local device, with the vendor's healthy-check properties 6005, 6006 and 6007. */
public class DeviceObject extends Device_ObjectType {
    public static TimeZone timezone = TimeZone.getDefault();

    /** Set by BACnetIPDeviceObject.setBroadcastAddress. */
    static volatile Address broadcastAddress;

    private Initializer initializer;

    DeviceObject(int instance, String name) {
        super(instance, name);
        define(6005, ListOfBACnetRecipient.class, new ListOfBACnetRecipient()); // I-Am recipients
        define(6006, Unsigned.class, new Unsigned(60)); // I-Am interval, s
        define(6007, Unsigned.class, new Unsigned(60)); // healthy alarm detect time, s (0 = off)
    }

    /** The stack's initializer; made (and the default executers registered) on the first call. */
    public synchronized Initializer getInitializer() {
        if (initializer == null) {
            initializer = new Initializer();
        }
        return initializer;
    }

    public Address getBroadcastAddress() {
        return broadcastAddress;
    }
}
