package com.selletor.BUILDAC.bacnet.alivecheck;

import static org.junit.Assert.assertTrue;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.IAmListener;
import com.selletor.BUILDAC.bacnet.bacutil.LoopbackDevices;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.basepdu.BACnetRecipient;
import com.selletor.bacnet.basepdu.ListOfBACnetRecipient;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.service.IAmRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * READ_PROPERTY method: this JVM is device 1 and reads System_Status of device 2 at start and then
 * once a minute. Device 2 runs the WHO_IS start, so it stays silent and only answers.
 */
public class ReadPropertyAliveCheckTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void stop() throws Exception {
        LoopbackDevices.stopAll();
        BACnetControl.getBACnetControl().offline();
    }

    @Test
    public void ackTurnsPeerAliveTimeoutDeadAndIAmAliveAgain() throws Exception {
        // Two separate folders let the peer keep the defaults while only this JVM gets
        // aliveCheckMethod=1.
        final File peerHome = LoopbackDevices.home(tmp.newFolder());
        File home = LoopbackDevices.home(tmp.newFolder(), "properties/BuildacCommon.properties:alivecheck.aliveCheckMethod=1");
        LoopbackDevices.startPeer(peerHome, "127.0.0.2", AliveCheckWindow.class.getName());
        // The peer's log line shows its WHO_IS monitor is running before this JVM begins reading
        // from it.
        assertTrue("device 2 started", LoopbackDevices.waitFor(15000, new LoopbackDevices.Condition() {
            public boolean holds() throws Exception {
                return new String(Files.readAllBytes(new File(peerHome, "peer-127.0.0.2.log").toPath()), "UTF-8")
                    .contains("Start running WhoIsMonitor");
            }
        }));

        // 6007: healthy detect time (s); one missed minute is then enough for DEAD
        BACnetControl control = BACnetControl.getBACnetControl();
        DeviceObject device = control.getBACnetManager().getDeviceObject();
        device.writeProperty(6007, new Unsigned(1));
        // 6005: I-Am recipients, here this device itself; 6006: I-Am interval 0, sent after each 5 s wait
        ListOfBACnetRecipient self = new ListOfBACnetRecipient();
        self.add(new BACnetRecipient().setAsAddress(
            control.getAddress("127.0.0.1", BACnetIPAddress.getDefaultPort()).toBACnetAddress()));
        device.writeProperty(6005, self);
        device.writeProperty(6006, new Unsigned(0));
        // A Vector is used because the listener may be called on another thread while waitFor
        // reads the list.
        final Vector<Address> iAms = new Vector<Address>();
        control.addIAmListener(new IAmListener() {
            public void serviceReceived(Address from, IAmRequest request) {
                iAms.add(from);
            }
        });
        AliveCheckWindow.main(new String[0]);
        final AliveCheck aliveCheck = AliveCheck.getAliveCheck();
        // One condition object serves both the first alive check and the one after the restart.
        LoopbackDevices.Condition alive = new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isAliveStrict();
            }
        };
        assertTrue("device 2 alive", LoopbackDevices.waitFor(10000, alive));
        // At least two receipts show that the interval-0 loop keeps sending rather than sending
        // once.
        assertTrue("I-Am sent again", LoopbackDevices.waitFor(15000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return iAms.size() >= 2;
            }
        }));

        // With the peer gone, the once-a-minute read gets no ack, and 75 s covers one full minute
        // plus the wait for that timeout.
        LoopbackDevices.stopAll();
        assertTrue("device 2 dead", LoopbackDevices.waitFor(75000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isDead();
            }
        }));

        // device 2 back with the READ_PROPERTY start: the I-Am of its sender turns it alive at once
        LoopbackDevices.startPeer(home, "127.0.0.2", AliveCheckWindow.class.getName());
        // Only 15 s is allowed, far under the one-minute read period, so the alive state here must
        // come from the I-Am and not from a read.
        assertTrue("device 2 alive by I-Am", LoopbackDevices.waitFor(15000, alive));
    }
}
