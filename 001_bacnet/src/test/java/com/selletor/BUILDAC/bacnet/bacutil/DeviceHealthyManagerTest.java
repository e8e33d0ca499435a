/*
 * Checks that DeviceHealthyManager, built from a definition file path, links each child device to
 * the one device that manages it and treats every other device as a plain one that any device may
 * watch. Each test writes the file into its own temporary folder before building the manager, and
 * a missing file gives an empty table.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceHealthyManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Children are watched by their managing device only; every other device is an ordinary one. */
    @Test
    public void childDevicesBelongToTheirManager() {
        File f = new File(tmp.getRoot(), "DeviceHealthy.def");
        // Columns are child, managing device, object type and instance. The comment row and the
        // two-column bad row must be ignored, which leaves children 21 and 22 under device 5 and
        // child 31 under device 6.
        LoopbackDevices.write(f, "# child,managing,type,instance\n21,5,3,1\n22,5,3,2\n31,6,3,1\nbad,row\n");
        DeviceHealthyManager m = new DeviceHealthyManager(f.getPath());

        assertEquals(2, m.getChildDevices(5).length);
        assertEquals(0, m.getChildDevices(21).length);
        DeviceHealthyItem item = m.findChildDevice(22);
        assertEquals(5, item.getManagedDeviceNo());
        assertNull(m.findChildDevice(5));
        // The lookup keys on managing device plus object identifier: (5, type 3, instance 2) finds
        // row 22, but device 6 only owns instance 1, so the same identifier under 6 finds nothing.
        assertSame(item, m.findVirtualObject(5, new BACnetObjectIdentifier(3, 2)));
        assertNull(m.findVirtualObject(6, new BACnetObjectIdentifier(3, 2)));

        // True when the second device is the first one's child or nobody's child: 21 belongs to 5,
        // not 6, and 7 appears in no row.
        assertTrue(m.isManagedDevice(5, 21));
        assertFalse(m.isManagedDevice(6, 21));
        assertTrue(m.isManagedDevice(6, 7));
        assertTrue(m.isManagedDevice(6, (DeviceHealthyItem) null));
    }

    /** No file means no child devices. */
    @Test
    public void missingFileMeansNoChildren() {
        DeviceHealthyManager m = new DeviceHealthyManager(new File(tmp.getRoot(), "none.def").getPath());
        assertEquals(0, m.getChildDevices(5).length);
        // With no table, no device is anyone's child, so every pair counts as managed.
        assertTrue(m.isManagedDevice(1, 2));
    }
}
