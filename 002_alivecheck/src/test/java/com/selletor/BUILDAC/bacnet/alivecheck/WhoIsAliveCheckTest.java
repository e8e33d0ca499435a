package com.selletor.BUILDAC.bacnet.alivecheck;

import static org.junit.Assert.assertTrue;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.LoopbackDevices;
import com.selletor.bacnet.basepdu.Unsigned;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** WHO_IS method: this JVM is device 1 (rank 1, sends Who-Is), device 2 runs the same start. */
public class WhoIsAliveCheckTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void stop() throws Exception {
        LoopbackDevices.stopAll();
        BACnetControl.getBACnetControl().offline();
    }

    @Test
    public void peerTurnsAliveThenDeadThenAliveAgain() throws Exception {
        File home = LoopbackDevices.home(tmp.getRoot(),
            "properties/BuildacCommon.properties:alivecheck.whoIsBroadcastInterval=1");
        // 6007: healthy detect time (s) of this device
        BACnetControl.getBACnetControl().getBACnetManager().getDeviceObject().writeProperty(6007, new Unsigned(2));
        AliveCheckWindow.main(new String[0]);
        final AliveCheck aliveCheck = AliveCheck.getAliveCheck();
        final Vector<HostStatus> events = new Vector<HostStatus>();
        // The handler is added after the window starts, so only changes from then on are recorded.
        aliveCheck.addChangeStatusEventHandler(new AliveCheckInterface() {
            public void aliveCheckHandler(ChangeStatusEvent e) {
                events.add(e.getHostStatus());
            }
        });
        LoopbackDevices.Condition alive = new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isAliveStrict();
            }
        };
        LoopbackDevices.Condition dead = new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isDead();
            }
        };

        Process peer = LoopbackDevices.startPeer(home, "127.0.0.2", AliveCheckWindow.class.getName());
        assertTrue("device 2 seen alive", LoopbackDevices.waitFor(15000, alive));
        // The last recorded event must belong to device 2, which shows the change went through the
        // handler and is not only visible by polling.
        assertTrue("its change reported", LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return events.size() > 0 && events.lastElement().getDeviceNo() == 2;
            }
        }));

        // Only this one peer process is stopped; with Who-Is every second and 6007 set to 2, it
        // must be seen dead within 10 s.
        LoopbackDevices.stop(peer);
        assertTrue("device 2 seen dead", LoopbackDevices.waitFor(10000, dead));
        // The host list file must exist under the home directory once the peer has been seen dead.
        assertTrue(new File(home, "data/HostList").exists());

        LoopbackDevices.startPeer(home, "127.0.0.2", AliveCheckWindow.class.getName());
        assertTrue("device 2 back alive", LoopbackDevices.waitFor(15000, alive));
    }
}
