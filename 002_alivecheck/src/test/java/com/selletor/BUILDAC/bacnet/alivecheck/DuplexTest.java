package com.selletor.BUILDAC.bacnet.alivecheck;

import static org.junit.Assert.assertTrue;

import com.selletor.BUILDAC.bacnet.bacutil.AlarmListener;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.LoopbackDevices;
import com.selletor.BUILDAC.bacnet.duplex.DuplexControl;
import com.selletor.bacnet.basepdu.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Devices 1 and 2 are a duplex GCS pair (one logical device 100). Who-Is is off, so device 2 is
 * seen only through the heartbeat of DuplexControl.
 */
public class DuplexTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void stop() throws Exception {
        // Ends the peer process and takes this JVM's BACnet control offline, so neither outlives
        // the class.
        LoopbackDevices.stopAll();
        BACnetControl.getBACnetControl().offline();
    }

    private static String row(int no, String ip) {
        StringBuilder sb = new StringBuilder(no + ",GCS,GCS" + no + ",98," + ip + ",0,0,true,0,0,false,false");
        for (int i = 0; i < 32; i++) {
            sb.append(",0");
        }
        return sb.append(",100\n").toString();
    }

    @Test
    public void heartbeatWatchesThePartnerAndHealthyEventsUseTheLogicalDevice() throws Exception {
        // Each override is written as "file:key=value" into the home directory; here it sets the
        // heartbeat interval to 1 and the I-Am-only monitor flag.
        File home = LoopbackDevices.home(tmp.getRoot(), "properties/BuildacCommon.properties:duplex.heartbeatInterval=1",
            "properties/BuildacCommon.properties:alivecheck.onlyIAmMonitorFlag=true");
        Files.write(new File(home, "inf/device.def").toPath(), (row(1, "127.0.0.1") + row(2, "127.0.0.2")).getBytes("UTF-8"));
        LoopbackDevices.startPeer(home, "127.0.0.2", AliveCheckWindow.class.getName());
        AliveCheckWindow.main(new String[0]);
        final AliveCheck aliveCheck = AliveCheck.getAliveCheck();
        // Status changes come from background threads, so the test polls for up to 15 s instead of
        // checking once.
        assertTrue("partner alive", LoopbackDevices.waitFor(15000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isAliveStrict();
            }
        }));
        assertTrue(DuplexControl.getDuplexControl().isOnline());

        // A Vector is used because the listener may be called on another thread while waitFor
        // reads the list from the test thread.
        final Vector<String> events = new Vector<String>();
        BACnetControl.getBACnetControl().addAlarmListener(new AlarmListener() {
            public void alarmEvent(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
                BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp, Unsigned notificationClass,
                Unsigned8 priority, BACnetEventType eventType, CharacterString messageText, BACnetNotifyType notifyType,
                BACnetBoolean ackRequired, BACnetEventState fromState, BACnetEventState toState,
                BACnetNotificationParameters eventValues) {
                // Each event is flattened to "initiator object toState message", so the expected
                // strings below can be found with contains.
                events.add(initiatingDeviceIdentifier + " " + eventObjectIdentifier + " " + toState + " "
                    + messageText.stringValue());
            }
        }, null, 0);
        // The normal event must carry the previous stop reason and the offnormal one the current
        // reason, and both must name device 100, not device 1.
        aliveCheck.doOperational();
        aliveCheck.doNonOperational();
        for (final String text : new String[] {
            "(device, 100) (multi-state-input, 1) normal ,,前回停止要因:起動",
            "(device, 100) (multi-state-input, 1) offnormal ,,今回停止要因:起動" }) {
            assertTrue(text + " in " + events, LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
                public boolean holds() {
                    return events.contains(text);
                }
            }));
        }

        // Stopping the peer ends its heartbeat, so device 2 must turn dead within 15 s.
        LoopbackDevices.stopAll();
        assertTrue("partner lost", LoopbackDevices.waitFor(15000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return aliveCheck.getHostStatus(2).isDead();
            }
        }));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the Japanese reason text compares exactly; the finally
        // restores System.out even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AliveCheckUtil.main(new String[] { "1" });
            AliveCheckUtil.main(new String[] { "9" });
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("Reason = 起動"));
        // The text for argument 9 must match the tag string that BACnetRestartReason gives for 9.
        assertTrue(text, text.contains("Reason = " + BACnetRestartReason.tagString(9)));
    }
}
