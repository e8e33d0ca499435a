package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertTrue;

import com.selletor.BUILDAC.bacnet.alivecheck.AliveCheckWindow;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.basepdu.*;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * This JVM runs in applet mode on 127.0.0.1 and the applet port; device 2 forwards a copy of the
 * notifications it receives there.
 */
public class AppletForwardTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static BACnetControl control;
    static Address peer;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the control is first obtained below, so the property is already present when
        // the control is created.
        System.setProperty("java.version.applet", "true");
        LoopbackDevices.startPeer(LoopbackDevices.home(tmp.getRoot()), "127.0.0.2", AliveCheckWindow.class.getName());
        control = BACnetControl.getBACnetControl();
        control.online();
        peer = control.getAddress(2);
        // Setup fails unless device 2 answers within the wait.
        assertTrue("device 2 answers", LoopbackDevices.waitForAnswer(control, 2));
    }

    @AfterClass
    public static void stop() throws Exception {
        // The peer processes stop before the local control goes offline.
        LoopbackDevices.stopAll();
        control.offline();
    }

    @Test
    public void notificationsToAnotherDeviceReachTheApplet() throws Exception {
        // The recorder is registered for alarm, COV and custom notifications, and each kind adds
        // its own text to got.
        control.addAlarmListener(LocalServicesTest.recorder, null, 0);
        control.addCOVListener(LocalServicesTest.recorder);
        control.addCustomAlarmListener(LocalServicesTest.recorder);
        // Sent from device 1 (object 8,1) about binary input 5 (object 3,5), with the text "to
        // applet", which the recorder reports as "alarm to applet".
        UnconfirmedEventNotificationRequest e = new UnconfirmedEventNotificationRequest(new Unsigned32(0),
            new BACnetObjectIdentifier(8, 1), new BACnetObjectIdentifier(3, 5), BACnetTimeStamp.createDateTime(),
            new Unsigned(1), new Unsigned8(100), BACnetEventType.changeOfState(), new CharacterString("to applet"),
            BACnetNotifyType.alarm(), new BACnetBoolean(false), BACnetEventState.normal(),
            BACnetEventState.offnormal(), null);
        control.sendUnconfirmedRequest(peer, e);
        // Reuses the fields of the unconfirmed event with new text. The simple-acked send waits
        // for the peer's acknowledgement.
        e.messageText = new CharacterString("confirmed to applet");
        control.sendSimpleAckedConfirmedRequest(peer, new ConfirmedEventNotificationRequest(e.processIdentifier,
            e.initiatingDeviceIdentifier, e.eventObjectIdentifier, e.timeStamp, e.notificationClass, e.priority,
            e.eventType, e.messageText, e.notifyType, e.ackRequired, e.fromState, e.toState, null));
        // A COV notification for object type 13, instance 7, with an empty value list. The
        // recorder reports it as "cov (multi-state-input, 7)".
        control.sendUnconfirmedRequest(peer, new UnconfirmedCOVNotificationRequest(new Unsigned32(0),
            new BACnetObjectIdentifier(8, 1), new BACnetObjectIdentifier(13, 7), new Unsigned(0),
            new ListOfBACnetPropertyValue(new BACnetPropertyValue[0])));
        // A custom alarm holding one default item; the expected text for it is "custom 1".
        control.sendUnconfirmedCustomRequest(peer, new UnconfirmedCustomAlarmEventRequest(
            new ListOfCustomAlarmEventItem(new CustomAlarmEventItem[] { new CustomAlarmEventItem() })));

        final String[] expected = { "alarm to applet", "alarm confirmed to applet", "cov (multi-state-input, 7)",
            "custom 1" };
        // Each expected text is waited for separately, up to 5 seconds each, so the order of
        // arrival does not matter. A failure message shows everything that was recorded.
        for (int i = 0; i < expected.length; i++) {
            final String text = expected[i];
            assertTrue(text + " in " + LocalServicesTest.got, LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
                public boolean holds() {
                    return LocalServicesTest.got.contains(text);
                }
            }));
        }
    }
}
