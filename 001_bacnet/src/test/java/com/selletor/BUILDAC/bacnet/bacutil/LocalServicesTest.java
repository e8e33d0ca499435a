/*
 * Brings device 1's BACnetControl online in a copied home, sends each kind of request to its own
 * address, and waits for the registered listeners to record what arrives. The shared Recorder
 * appends "kind text" strings to the static got vector. The expect method polls that vector for up
 * to five seconds, because delivery crosses the network stack on other threads. Listeners and
 * virtual alarm objects added by one test stay registered for the rest of the class, so the tests
 * look for particular strings rather than exact contents.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selletor.BUILDAC.bacnet.executer.BuildacReadRangeExecuter;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.action.ReadRangeExecuter;
import com.selletor.bacnet.basepdu.*;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventACK;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;
import com.selletor.bacnet.service.ExternalModeNotificationRequest;
import com.selletor.bacnet.service.GetAlarmSummaryACK;
import com.selletor.bacnet.service.GetAlarmSummaryRequest;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Device 1 (the GCS of home/inf/device.def) sends to its own address, so every request crosses the
 * stack and reaches the executers and listeners as one from another device would.
 */
public class LocalServicesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static BACnetControl control;
    static Address self;
    /**
     * A Vector keeps appends from stack threads and reads on the test thread synchronized. Entries
     * build up across tests and are cleared only in the custom alarm test.
     */
    static final Vector<String> got = new Vector<String>();
    /**
     * This recorder has no object kind, so its entries are named after the callback that received
     * them.
     */
    static final Recorder recorder = new Recorder();

    @BeforeClass
    public static void online() throws Exception {
        LoopbackDevices.home(tmp.getRoot(), "inf/TimeSyncAddress.def:127.0.0.1");
        control = BACnetControl.getBACnetControl();
        control.online();
        // self is device 1's own address, the destination of every request in this class.
        self = control.getAddress(1);
    }

    @AfterClass
    public static void offline() {
        control.offline();
    }

    /**
     * If the string is not seen within 5000 ms, the assertion fails with the text sought and
     * everything received so far.
     */
    private static void expect(final String text) throws Exception {
        assertTrue(text + " in " + got, LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return got.contains(text);
            }
        }));
    }

    /**
     * Builds an unconfirmed event from device (8,2) about object (3,5), carrying the given notify
     * type and message. Recorder files notify type 0 under alarm and 1 under event.
     */
    private static UnconfirmedEventNotificationRequest event(int notifyType, String text) {
        return new UnconfirmedEventNotificationRequest(new Unsigned32(0), new BACnetObjectIdentifier(8, 2),
            new BACnetObjectIdentifier(3, 5), BACnetTimeStamp.createDateTime(), new Unsigned(1), new Unsigned8(100),
            BACnetEventType.changeOfState(), new CharacterString(text), new BACnetNotifyType(notifyType),
            new BACnetBoolean(false), BACnetEventState.normal(), BACnetEventState.offnormal(), null);
    }

    @Test
    public void eventNotificationsReachListenersByNotifyTypeAndByObject() throws Exception {
        // The first registration takes notify type 0 from any device; the second takes only object
        // (3,5) of device 2. One alarm therefore produces two entries.
        control.addAlarmListener(recorder, null, 0);
        control.addAlarmListener(new Recorder("object"), 2, new BACnetObjectIdentifier(3, 5));
        control.sendUnconfirmedRequest(self, event(0, "u-alarm"));
        expect("alarm u-alarm");
        expect("object u-alarm");

        // Adds notify type 1 to the same recorder. The confirmed copy below names object (3,6), so
        // the object listener for (3,5) must stay silent.
        control.addAlarmListener(recorder, null, 1);
        UnconfirmedEventNotificationRequest e = event(1, "c-event");
        // Reuses every field of e except the event object, which becomes (3,6).
        control.sendSimpleAckedConfirmedRequest(self, new ConfirmedEventNotificationRequest(e.processIdentifier,
            e.initiatingDeviceIdentifier, new BACnetObjectIdentifier(3, 6), e.timeStamp, e.notificationClass,
            e.priority, e.eventType, e.messageText, e.notifyType, e.ackRequired, e.fromState, e.toState, null));
        expect("event c-event");
        // The object filter and the type-0 registration must each have let the confirmed event
        // pass them by.
        assertFalse(got.contains("object c-event"));
        assertFalse(got.contains("alarm c-event"));
    }

    @Test
    public void covAndExternalModeReachTheirListeners() throws Exception {
        // Registered with no device or object, the recorder hears every COV; the second
        // registration takes only (13,7) of device 2.
        control.addCOVListener(recorder);
        control.addCOVListener(new Recorder("object"), 2, new BACnetObjectIdentifier(13, 7));
        control.sendUnconfirmedRequest(self, new UnconfirmedCOVNotificationRequest(new Unsigned32(0),
            new BACnetObjectIdentifier(8, 2), new BACnetObjectIdentifier(13, 7), new Unsigned(0),
            new ListOfBACnetPropertyValue(new BACnetPropertyValue[] { new BACnetPropertyValue(
                BACnetPropertyIdentifier.presentValue(), new BACnetAny(new Unsigned(3))) })));
        // BACnetObjectIdentifier prints as (type name, instance), so type 13 shows up as
        // multi-state-input.
        expect("cov (multi-state-input, 7)");
        expect("object (multi-state-input, 7)");

        control.addExternalModeListener(recorder);
        // Only the initiating device is set, and the recorder logs it as (device, 2).
        ExternalModeNotificationRequest mode = new ExternalModeNotificationRequest();
        mode.initiatingDeviceIdentifier = new BACnetObjectIdentifier(8, 2);
        control.sendUnconfirmedRequest(self, mode);
        expect("external (device, 2)");
    }

    @Test
    public void customAlarmEventsCrossPrivateTransfer() throws Exception {
        control.addCustomAlarmListener(recorder);
        ListOfCustomAlarmEventItem items = new ListOfCustomAlarmEventItem(
            new CustomAlarmEventItem[] { new CustomAlarmEventItem(), new CustomAlarmEventItem() });
        // Sends two empty items; the recorder logs the array length, so custom 2 shows that both
        // arrived.
        control.sendUnconfirmedCustomRequest(self, new UnconfirmedCustomAlarmEventRequest(items));
        expect("custom 2");
        // Cleared so the next expect can only be met by the confirmed request.
        got.clear();
        // The confirmed form blocks for the complex ACK, which must come back as the custom alarm
        // ACK type.
        assertTrue(control.sendComplexAckedConfirmedCustomRequest(self,
            new ConfirmedCustomAlarmEventRequest(items)) instanceof ConfirmedCustomAlarmEventACK);
        expect("custom 2");
    }

    @Test
    public void histMessageGoesToTheLocalGcsAndComplexEventToTheAddress() throws Exception {
        control.addAlarmListener(recorder, null, 1);
        // The expected text is built by WB_EventMessage from the same values. It shows how
        // sendHistMessage passes them on: note and src joined by a space, and it arrives through
        // the notify type 1 registration.
        control.sendHistMessage("H1", "重", "DI", "POS", new BACnetObjectIdentifier(3, 1), "note", "AHU-1", "src");
        expect("event " + WB_EventMessage.createMessageString("H1", "POS", "AHU-1", "note src", "",
            true, false, true, 0, 0));

        // Instance 30 keeps this object apart from VA40, which another test in this class
        // registers.
        VirtualAlarmObject va = new VirtualAlarmObject(30, "VA30");
        VirtualAlarmObject.addObject(va);
        // Sent to self with notify type event, so the type-1 registration records event complex.
        control.sendConfirmedComplexEvent(self, va.getObjectIdentifier(), new CharacterString("complex"),
            BACnetNotifyType.event(), new BACnetBoolean(false), BACnetPropertyIdentifier.presentValue(), null,
            new BACnetAny(BACnetBinaryPV.active()), null);
        expect("event complex");
    }

    @Test
    public void timeSynchronizationReachesTheAddressesOfTimeSyncAddressDef() throws Exception {
        // No other test in this class synchronizes time, so the flag still starts out false.
        assertFalse(control.isTimeSynchronized());
        BACRequest.timeSynchronization();
        assertTrue(LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return control.isTimeSynchronized();
            }
        }));
        // Reset so that only the UTC request can set the flag again.
        control.setTimeSynchronized(false);
        BACRequest.utcTimeSynchronization();
        assertTrue(LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return control.isTimeSynchronized();
            }
        }));
    }

    @Test
    public void virtualAlarmNotifiesListsInSummaryAndTakesAcknowledgement() throws Exception {
        control.addAlarmListener(recorder, null, 0);
        VirtualAlarmObject va = new VirtualAlarmObject(40, "VA40");
        VirtualAlarmObject.addObject(va);
        // Registered so the acknowledgement below is recorded as acknowledged VA40.
        va.addVirtualAlarmListener(recorder);
        va.doAlarm();
        expect("alarm " + va.readProperty(3014).stringValue());
        // After doAlarm the object counts as an unconfirmed alarm until it is acknowledged.
        assertTrue(va.isUnconfirmedAlarm());

        // The summary must hold exactly this one item, in offnormal and with the object's current
        // acked transitions.
        GetAlarmSummaryACK expected = new GetAlarmSummaryACK();
        expected.add(new GetAlarmSummaryACK_Item(va.getObjectIdentifier(), BACnetEventState.offnormal(),
            va.getAckedTransitions()));
        assertEquals(expected, control.sendComplexAckedConfirmedRequest(self, new GetAlarmSummaryRequest()));

        // Writing property 0 with all three transition bits set acknowledges the alarm, which
        // reaches confirmedAlarm on the listener.
        va.writeProperty(0, new BACnetEventTransitionBits().setToOffnormal().setToFault().setToNormal());
        expect("acknowledged VA40");
        assertTrue(va.isConfirmedAlarm());
        // Returning to normal clears the alarm, so the summary afterwards is empty.
        va.doNormal();
        assertFalse(va.isAlarm());
        // event-time-stamps: the to-normal stamp is set
        assertFalse(va.readProperty(130).toString().endsWith(BACnetTimeStamp.createDateTime() + "]"));
        assertEquals(new GetAlarmSummaryACK(), control.sendComplexAckedConfirmedRequest(self, new GetAlarmSummaryRequest()));

        // inf/notification.def: class 1, priority 100, recipient device 1
        NotificationClassObject nc = (NotificationClassObject) control.getBACnetObjectManager()
            .getObject(new BACnetObjectIdentifier(15, 1));
        // The first priority entry is 100, and the first recipient is device 1 itself.
        assertEquals(100, nc.getPriority().get(0).intValue());
        assertEquals(new BACnetObjectIdentifier(8, 1), nc.getRecipientList().get(0).recipient.getAsDevice());
        // BuildacReadRangeExecuter's instance is a kind of ReadRangeExecuter.
        assertTrue(BuildacReadRangeExecuter.getInstance() instanceof ReadRangeExecuter);
    }

    /** Records what each listener is handed, as "kind text". */
    static class Recorder implements AlarmListener, COVListener, CustomAlarmListener, ExternalModeListener,
        VirtualAlarmListener {
        /**
         * When null, entries are named after the callback; otherwise this word replaces that name,
         * marking listeners that filter by object.
         */
        private final String objectKind;

        Recorder() {
            this(null);
        }

        Recorder(String objectKind) {
            this.objectKind = objectKind;
        }

        public void alarmEvent(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
            BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp, Unsigned notificationClass,
            Unsigned8 priority, BACnetEventType eventType, CharacterString messageText, BACnetNotifyType notifyType,
            BACnetBoolean ackRequired, BACnetEventState fromState, BACnetEventState toState,
            BACnetNotificationParameters eventValues) {
            // The notify type picks alarm or event only for recorders without an object kind.
            String kind = objectKind != null ? objectKind : notifyType.isAlarm() ? "alarm" : "event";
            // A missing message text is logged as an empty string.
            got.add(kind + " " + (messageText == null ? "" : messageText.stringValue()));
        }

        public void covEvent(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
            BACnetObjectIdentifier monitoredObjectIdentifier, Unsigned timeRemaining, ListOfBACnetPropertyValue values) {
            got.add((objectKind != null ? objectKind : "cov") + " " + monitoredObjectIdentifier);
        }

        public void customAlarmEvent(CustomAlarmEventItem[] array) {
            got.add("custom " + array.length);
        }

        public void externalModeEvent(Unsigned processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
            BACnetTimeStamp timeStamp, ListofValues listofValues) {
            got.add("external " + initiatingDeviceIdentifier);
        }

        public void confirmedAlarm(VirtualAlarmObject object) {
            got.add("acknowledged " + object.getObjectName().stringValue());
        }
    }
}
