/*
 * Tests AddressFileReader, which turns a definition file under the home directory into BACnet/IP
 * addresses. One test runs its main in a separate peer process and checks that process's log. The
 * others call it directly to check the file format and when the file is read again.
 * LoopbackDevices supplies the home folder, the peer processes and the polling waits.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddressFileReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopPeers() throws Exception {
        // Runs after each test, so no peer process started by one test lives on into the next.
        LoopbackDevices.stopAll();
    }

    /** The main, run as a user runs it, prints the address written in the home's inf/TimeSyncAddress.def. */
    @Test
    public void mainPrintsTheTimeSyncAddresses() throws Exception {
        // The home gets a single time-sync row naming 127.0.0.2.
        File home = LoopbackDevices.home(tmp.newFolder("home"), "inf/TimeSyncAddress.def:127.0.0.2");
        LoopbackDevices.startPeer(home, "127.0.0.2", AddressFileReader.class.getName());
        final File log = new File(home, "peer-127.0.0.2.log");
        // Polls for up to 15 seconds. The peer's log must show the address with port 47808, the
        // standard BACnet/IP port.
        assertTrue(LoopbackDevices.waitFor(15000, new LoopbackDevices.Condition() {
            public boolean holds() throws Exception {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("0:127.0.0.2:47808");
            }
        }));
    }

    /** Blank and '#' lines are skipped, a line that is no host is dropped, every address gets port 47808. */
    @Test
    public void fileRules() throws Exception {
        // Points the home at the temporary root, so the relative paths below are resolved against
        // it.
        System.setProperty("BUILDAC_HOME", tmp.getRoot().getPath());
        // The rows are a comment, a blank line, a padded host, an indented comment, a host with an
        // explicit port, and a plain host. Only the padded host, once trimmed, and the plain host
        // are expected back; the host-with-port row is dropped.
        LoopbackDevices.write(new File(tmp.getRoot(), "inf/a.def"),
            "# time sync\n\n  127.0.0.3  \n   # indented comment\n127.0.0.1:47809\n127.0.0.4\n");
        Address[] a = new AddressFileReader("inf/a.def").getAddress();
        assertArrayEquals(new Address[] {
            new BACnetIPAddress("127.0.0.3", 47808), new BACnetIPAddress("127.0.0.4", 47808) }, a);
        // A missing file gives an empty array, not an exception.
        assertEquals(0, new AddressFileReader("inf/missing.def").getAddress().length);
    }

    /** The file is read again only when its time stamp changes; a deleted file gives no address. */
    @Test
    public void rereadOnlyWhenChanged() throws Exception {
        System.setProperty("BUILDAC_HOME", tmp.getRoot().getPath());
        File f = new File(tmp.getRoot(), "b.def");
        LoopbackDevices.write(f, "127.0.0.3\n");
        // Setting the time stamps by hand, 1000 ms apart, makes the second write look newer
        // however quickly it follows the first.
        f.setLastModified(1000000000000L);
        AddressFileReader reader = new AddressFileReader("b.def");
        Address[] first = reader.getAddress();
        // While the time stamp is unchanged, the same array object comes back and the file is not
        // read again.
        assertSame(first, reader.getAddress());
        LoopbackDevices.write(f, "127.0.0.4\n");
        f.setLastModified(1000000001000L);
        Address[] second = reader.getAddress();
        assertNotSame(first, second);
        assertEquals(2, second.length);
        f.delete();
        // Once the file is deleted, an empty array comes back instead of the cached addresses.
        assertEquals(0, reader.getAddress().length);
    }
}
