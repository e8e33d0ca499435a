/*
 * Runs DeviceReader.setupDevice on device.def files written to a temporary folder and checks the
 * DeviceInfo records that result. Rows that end in the same logical number become duplex partners
 * of each other. Rows with too few columns or a non-numeric device number are dropped, and a
 * lookup of an unknown number throws UnknownHostException with the message DEV-n.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.UnknownHostException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Appends 32 flag columns, with only the fourth set to 1, and puts the logical number last.
     * Devices 10 and 11 are built this way, and they are the ones expected under PADMND, while the
     * 13-column row 12 has no flags.
     */
    private static String row(String head, int logicalNo) {
        StringBuilder sb = new StringBuilder(head);
        for (int i = 0; i < 32; i++) {
            sb.append(i == 3 ? ",1" : ",0");
        }
        return sb.append(",").append(logicalNo).append("\n").toString();
    }

    /**
     * The rule gives each test a fresh folder, so the one fixed file name never meets a file left
     * by another test.
     */
    private DeviceReader read(String text) {
        File f = new File(tmp.getRoot(), "device.def");
        LoopbackDevices.write(f, text);
        DeviceReader reader = new DeviceReader();
        reader.setupDevice(f.getPath());
        return reader;
    }

    /** Two rows sharing a logical number are each other's duplex partner; others are not duplex. */
    @Test
    public void duplexPartnersShareTheLogicalNumber() throws Exception {
        DeviceReader reader = read(row("10,GCS,GCS-A,98,10.0.0.10,0,0,true,0,0,false,false", 100)
            + row("11,GCS,GCS-B,98,10.0.0.11,0,0,true,0,0,false,false", 100)
            + "12,FCS,FCS,98,10.0.0.12,0,0,true,0,0,false,false,0\n");
        DeviceInfo a = reader.getDeviceInfo(10);
        assertTrue(a.isDuplex());
        assertEquals(11, a.getPartnerDeviceNo());
        assertEquals(10, reader.getDeviceInfo(11).getPartnerDeviceInfo().getPhysicalDeviceNo());
        assertEquals(100, a.getLogicalDeviceNo());
        DeviceInfo fcs = reader.getDeviceInfo(12);
        assertFalse(fcs.isDuplex());
        // A device without a partner reports -1, and with 0 in its logical column it takes its own
        // number, 12, as its logical number.
        assertEquals(-1, fcs.getPartnerDeviceNo());
        assertEquals(12, fcs.getLogicalDeviceNo());
        assertTrue(fcs.isFCS());
        assertArrayEquals(new int[] { 10, 11 }, reader.getDevicesBySupportPackage(false, DeviceInfo.PADMND));
    }

    /** Rows of 12 columns or with a bad number are dropped; the local device stays the guest. */
    @Test
    public void badRowsAreSkipped() throws Exception {
        // Of these lines only devices 2 and 3 survive: the comment, the 12-column row and the row
        // numbered x are all skipped.
        DeviceReader reader = read("# comment\n"
            + "1,GCS,GCS1,98,10.0.0.1,0,0,true,0,0,false,false\n"
            + "x,GCS,GCS1,98,10.0.0.1,0,0,true,0,0,false,false,0\n"
            + "2,HIS,HIS2,98,10.0.0.2,0,0,false,0,0,false,false,0\n"
            + "3,HIS,HIS3,7,10.0.0.3,0,0,true,0,0,false,false,0\n");
        assertEquals(2, reader.getAllDevices().length);
        // getDevices(false) keeps 3 and drops 2; the two rows differ only in the fourth and eighth
        // columns.
        assertArrayEquals(new int[] { 3 }, reader.getDevices(false));
        assertArrayEquals(new int[0], reader.getToshibaDevices(false));
        // The local number must be the guest number, not any device number read from the file.
        assertEquals(DeviceInfo.getGuestDeviceNo(), reader.getLocalDeviceNo());
        try {
            reader.getDeviceInfo(1);
            fail("device 1 is dropped");
        } catch (UnknownHostException e) {
            // The message is DEV- followed by the number that was asked for.
            assertEquals("DEV-1", e.getMessage());
        }
    }
}
