// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.basepdu.BACnetAddress;
import com.selletor.bacnet.basepdu.BACnetAddressBinding;
import com.selletor.bacnet.basepdu.ListOfBACnetAddressBinding;
import com.selletor.bacnet.object.DeviceObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The address of a peer; BACnetIPAddress is the only kind. */
public abstract class Address {
    Address() {
    }

    /** The address bound to a device instance in the local device object (property 30), or null. */
    public static Address getAddress(int deviceNo) {
        DeviceObject device = BACnetManager.getBACnetManager().getDeviceObject();
        if (device == null) {
            return null;
        }
        ListOfBACnetAddressBinding bindings;
        try {
            bindings = (ListOfBACnetAddressBinding) device.readProperty(30);
        } catch (BACnetException e) {
            return null;
        }
        for (ListOfBACnetAddressBinding.Iterator i = bindings.iterator(); i.hasNext(); ) {
            BACnetAddressBinding b = i.next();
            if (b.deviceObjectIdentifier.getInstanceNumber() == deviceNo) {
                try {
                    return fromBACnetAddress(b.deviceAddress);
                } catch (UnknownHostException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Reads a BACnet/IP address: mac = 4 bytes IPv4 + 2 bytes port, big-endian. */
    public static Address fromBACnetAddress(BACnetAddress address) throws UnknownHostException {
        byte[] mac = address == null ? null : address.macAddress;
        if (mac == null || mac.length != 6) {
            throw new UnknownHostException("not a BACnet/IP address: " + address);
        }
        InetAddress inet = InetAddress.getByAddress(new byte[] {mac[0], mac[1], mac[2], mac[3]});
        int port = ((mac[4] & 0xff) << 8) | (mac[5] & 0xff);
        return new BACnetIPAddress(inet, port);
    }

    public abstract BACnetAddress toBACnetAddress();
}
