// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.basepdu.BACnetAddress;
import com.selletor.bacnet.basepdu.BACnetAddressBinding;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ListOfBACnetAddressBinding;

import java.net.UnknownHostException;

/** The local device on BACnet/IP: its UDP ports and the addresses of the other devices. */
public class BACnetIPDeviceObject extends DeviceObject {
    private volatile short[] listeningPorts = new short[] {(short) 0xBAC0};

    public BACnetIPDeviceObject(int deviceInstance, String deviceName) {
        super(deviceInstance, deviceName);
    }

    /** Ports are unsigned 16-bit numbers: 47808 is (short) 0xBAC0. */
    public void setListeningPorts(short[] ports) {
        listeningPorts = ports == null ? null : ports.clone();
    }

    /** The ports online() opens (used by the stack). */
    public short[] getListeningPorts() {
        short[] p = listeningPorts;
        return p == null ? null : p.clone();
    }

    public static void setBroadcastAddress(String host, int port) throws UnknownHostException {
        broadcastAddress = new BACnetIPAddress(host, port);
    }

    /** Binds a device instance to an address (property 30); a new binding replaces the old one. */
    public void addAddressBinding(int deviceInstance, String host, int port) throws UnknownHostException {
        BACnetAddress address = new BACnetIPAddress(host, port).toBACnetAddress();
        synchronized (this) {
            ListOfBACnetAddressBinding old = (ListOfBACnetAddressBinding) get(30);
            ListOfBACnetAddressBinding list = new ListOfBACnetAddressBinding();
            for (ListOfBACnetAddressBinding.Iterator i = old.iterator(); i.hasNext(); ) {
                BACnetAddressBinding b = i.next();
                if (b.deviceObjectIdentifier.getInstanceNumber() != deviceInstance) {
                    list.add(b);
                }
            }
            list.add(new BACnetAddressBinding(new BACnetObjectIdentifier(8, deviceInstance), address));
            set(30, list);
        }
    }
}
