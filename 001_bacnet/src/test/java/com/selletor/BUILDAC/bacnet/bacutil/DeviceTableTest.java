/*
 * Builds a home directory with LoopbackDevices.home, adding a listening-ports property, then asks
 * the BACnetControl singleton for the device table and address mapping of that home's device.def.
 * Device 1 is the local GCS1 and device 2 is HIS2 on 127.0.0.2. The test checks device lists by
 * type and support package, and conversions between device numbers, IP strings and Address values.
 * It also checks that a copied DeviceInfo compares, sorts and hashes the same as the record it was
 * copied from.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The device table of home/inf/device.def as BACnetControl of device 1 gives it. */
public class DeviceTableTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void devicesAndAddressesOfDeviceDef() throws Exception {
        // The extra argument has the form path:content and is written into
        // properties/BACnet.properties of the copied home; getListeningPorts reads it back at the
        // end.
        LoopbackDevices.home(tmp.getRoot(), "properties/BACnet.properties:listeningPorts=47808,47809");
        BACnetControl control = BACnetControl.getBACnetControl();

        assertTrue(control.isObjectIDSet());
        assertEquals(1, control.getLocalDeviceNo());
        assertEquals("GCS1", control.getLocalDeviceName());
        assertEquals("GCS", control.getLocalDeviceType());
        // The no-argument getDevices leaves out the local device 1, while getDevices(false)
        // includes it.
        assertArrayEquals(new int[] { 2 }, control.getDevices());
        assertArrayEquals(new int[] { 1, 2 }, control.getDevices(false));
        assertArrayEquals(new int[] { 1, 2 }, control.getToshibaDevices(false));
        assertArrayEquals(new int[0], control.getGCSDevices());
        assertArrayEquals(new int[] { 1 }, control.getGFSDevices(false));
        assertArrayEquals(new int[] { 2 }, control.getHISDevices());
        assertArrayEquals(new int[0], control.getDevicesBySupportPackage(false, DeviceInfo.PASERV));
        assertEquals("HIS2", control.getDeviceInfo(2).getDeviceName());

        assertEquals(control.getAddress("127.0.0.2"), control.getAddress(2));
        // 0xBAC0 is 47808, so giving that port explicitly yields the same Address as the lookup by
        // device number.
        assertEquals(control.getAddress(2), control.getAddress("127.0.0.2", (short) 0xBAC0));
        assertEquals("127.0.0.2", control.getIPAddress(control.getAddress(2)));
        assertEquals(2, control.toDeviceNo(control.getAddress(2)));
        // The broadcast address is the .255 address of the 127.0.0 subnet the table's devices use.
        assertEquals(control.getAddress("127.0.0.255"), control.getBroadcastAddress());
        try {
            control.getAddress(99);
            fail("device 99");
        } catch (UnknownHostException e) {
            assertEquals("DEV-99", e.getMessage());
        }
        // an unknown address on the local subnet is named after its last octet
        String[][] unknown = { { "127.0.0.9", "DEV-9" }, { "10.1.1.1", "10.1.1.1" } };
        for (int i = 0; i < unknown.length; i++) {
            try {
                control.toDeviceNo(control.getAddress(unknown[i][0]));
                fail(unknown[i][0]);
            } catch (UnknownHostException e) {
                assertEquals(unknown[i][1], e.getMessage());
            }
        }
        // Both ports of the comma list come back as shorts, in the order written; 47808 and 47809
        // do not fit a signed short, so their stored values are negative.
        assertArrayEquals(new short[] { (short) 47808, (short) 47809 }, PropertyForBACnet.getInstance().getListeningPorts());

        // a copy of a record is found in sorted and hashed sets of the table
        DeviceInfo copy = new DeviceInfo(control.getDeviceInfo(2));
        // Equal comparison is what the TreeSet lookup relies on, and the HashSet lookup also needs
        // an equal hash code from the copy.
        assertEquals(0, copy.compare(copy, control.getDeviceInfo(2)));
        assertTrue(new TreeSet<DeviceInfo>(Arrays.asList(control.getAllDevices())).contains(copy));
        assertTrue(new HashSet<DeviceInfo>(Arrays.asList(control.getAllDevices())).contains(copy));
    }
}
