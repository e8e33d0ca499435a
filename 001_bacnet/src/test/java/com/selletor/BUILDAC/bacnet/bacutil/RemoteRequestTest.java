package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selletor.BUILDAC.bacnet.alivecheck.AliveCheckWindow;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListener;
import com.selletor.bacnet.BACnetCustomACKListener;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.BACnetTimeoutException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.CustomAlarmEventItem;
import com.selletor.bacnet.basepdu.ListOfCustomAlarmEventItem;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventACK;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.service.CreateObjectACK;
import com.selletor.bacnet.service.CreateObjectRequest;
import com.selletor.bacnet.service.DeleteObjectRequest;
import com.selletor.bacnet.service.ReadPropertyACK;
import com.selletor.bacnet.service.ReadPropertyRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Device 1 (this JVM) asks device 2, which runs the alive-check start on 127.0.0.2. */
public class RemoteRequestTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static BACnetControl control;
    static Address peer;

    @BeforeClass
    public static void start() throws Exception {
        // home returns the copied home directory, and the peer is started from it with that
        // address and main class.
        LoopbackDevices.startPeer(LoopbackDevices.home(tmp.getRoot()), "127.0.0.2", AliveCheckWindow.class.getName());
        control = BACnetControl.getBACnetControl();
        control.online();
        peer = control.getAddress(2);
        // Without this wait, early requests could time out before device 2 is listening.
        assertTrue("device 2 answers", LoopbackDevices.waitForAnswer(control, 2));
    }

    @AfterClass
    public static void stop() throws Exception {
        LoopbackDevices.stopAll();
        control.offline();
    }

    /**
     * Reads system-status of the device object (type 8) with the given instance; on the peer, only
     * instance 2 is its own device object.
     */
    static ReadPropertyRequest systemStatus(int deviceNo) {
        return new ReadPropertyRequest(new BACnetObjectIdentifier(8, deviceNo), BACnetPropertyIdentifier.systemStatus());
    }

    /** Writes a property of device 2's object and expects the write to be refused. */
    static void refused(int type, int instance, int pid, ASN1Encodable value) throws Exception {
        // Any BACnetErrorException counts as a refusal, and a success fails with the object and
        // property. Exceptions of other types propagate and fail the test.
        try {
            BACRequest.writeProperty("127.0.0.2", type, instance, new WB_PropID(pid), new BACnetAny(value));
            fail("written: " + type + "," + instance + " property " + pid);
        } catch (BACnetErrorException e) {
        }
    }

    @Test
    public void readAndWritePropertiesOfTheOtherDevice() throws Exception {
        assertEquals(0, BACRequest.readProperty("127.0.0.2", 8, 2, new WB_PropID(112)).getEnumeratedValue());
        // the healthy objects on device 2 (13 = multi-state-input) keep their own access control:
        // present-value (85) only while out of service, never object-name (77) or object-type (79)
        refused(13, 1, 85, new Unsigned(2));
        refused(13, 2, 77, new CharacterString("RENAMED"));
        refused(13, 1, 79, new BACnetObjectType(3));
        // 17 = notification-class of the alive check's class 0, which takes no write
        refused(15, 0, 17, new Unsigned(9));
        // 81 = out-of-service
        BACRequest.writeProperty("127.0.0.2", 13, 1, new WB_PropID(81), new BACnetAny(new BACnetBoolean(true)));
        // With out-of-service now set, the present-value write refused above succeeds and reads
        // back as 2, so this order of steps matters.
        BACRequest.writeProperty("127.0.0.2", 13, 1, new WB_PropID(85), new BACnetAny(new Unsigned(2)));
        assertEquals(new Unsigned(2), BACRequest.readProperty("127.0.0.2", 13, 1, new WB_PropID(85)).getAs(new Unsigned(0)));
        // every write refused by DeviceObjectAccessControl
        refused(8, 2, 77, new CharacterString("x"));
        // With no address given, the request is answered by device 1's own device object.
        ReadPropertyACK local = (ReadPropertyACK) control.sendComplexAckedConfirmedRequestToLocal(systemStatus(1));
        assertEquals(new BACnetObjectIdentifier(8, 1), local.objectIdentifier);
    }

    @Test
    public void callbacksAndErrorPathsAreReportedThroughTheLog() throws Exception {
        // Filled by the success callback on a stack thread; Vector keeps that add and the polling
        // size check synchronized.
        final Vector<Object> acks = new Vector<Object>();
        control.sendConfirmedRequest(peer, systemStatus(2), new WB_SimpleResponseReceiver("status") {
            public void successed(Address adr, BACnetConfirmedServiceACK ack) {
                acks.add(ack);
            }
        });
        assertTrue(LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return acks.size() == 1;
            }
        }));

        // System.out is swapped so the reports of WB_SimpleResponseReceiver and printException can
        // be searched; the finally block restores it even when a step fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            BACnetACKListener unknown = new WB_SimpleResponseReceiver("unknown object");
            // The peer has no device object 9, so this callback gets an error PDU, logged under
            // the label unknown object.
            control.sendConfirmedRequest(peer, systemStatus(9), unknown);
            control.sendConfirmedRequest(control.getAddress("127.0.0.3"), systemStatus(3),
                new WB_SimpleResponseReceiver("absent"));
            try {
                control.sendSimpleAckedConfirmedRequest(control.getAddress("127.0.0.3"), systemStatus(3));
                fail("answer from nobody");
            } catch (BACnetTimeoutException e) {
                BACnetControl.printException("blocking", control.getAddress("127.0.0.3"), e);
            }
            // Calls reject and abort directly on the receiver to check the format of their log
            // lines.
            unknown.rejected(peer, new BACnetRejectPDU("unrecognized-service"));
            unknown.aborted(peer, new BACnetAbortPDU("other"));
            // The blocking request has already waited out its timeout; the pause lets callbacks
            // still in progress finish printing.
            Thread.sleep(200);
        } finally {
            System.setOut(out);
        }
        String text = log.toString("UTF-8");
        // Each line is the receiver's label, then the address with port 47808 in brackets, then
        // the PDU or exception.
        assertTrue(text, text.contains("unknown object: [127.0.0.2:47808] BACnetErrorPDU[service=12"));
        assertTrue(text, text.contains("absent: [127.0.0.3:47808] BACnetTimeout"));
        assertTrue(text, text.contains("blocking: [127.0.0.3:47808] BACnetTimeout"));
        assertTrue(text, text.contains("unknown object: [127.0.0.2:47808] " + new BACnetRejectPDU("unrecognized-service")));
        assertTrue(text, text.contains("unknown object: [127.0.0.2:47808] " + new BACnetAbortPDU("other")));
    }

    @Test
    public void customServicesCrossPrivateTransfer() throws Exception {
        ConfirmedCustomAlarmEventRequest req = new ConfirmedCustomAlarmEventRequest(
            new ListOfCustomAlarmEventItem(new CustomAlarmEventItem[] { new CustomAlarmEventItem() }));
        // The blocking form runs first, then the callback form below must reach successed exactly
        // once.
        assertTrue(control.sendComplexAckedConfirmedCustomRequest(peer, req) instanceof ConfirmedCustomAlarmEventACK);

        final Vector<Object> acks = new Vector<Object>();
        control.sendConfirmedCustomRequest(peer, req, new BACnetCustomACKListener() {
            public void successed(Address source, BACnetConfirmedCustomServiceACK ack) {
                acks.add(ack);
            }
            public void errored(Address source, BACnetErrorPDU pdu) {
                acks.add(pdu);
            }
            public void rejected(Address source, BACnetRejectPDU pdu) {
                acks.add(pdu);
            }
            public void timeout(Address destination) {
                acks.add("timeout");
            }
            public void aborted(Address source, BACnetAbortPDU pdu) {
                acks.add(pdu);
            }
        });
        assertTrue(LoopbackDevices.waitFor(5000, new LoopbackDevices.Condition() {
            public boolean holds() {
                return acks.size() == 1;
            }
        }));
        // Putting acks.toString in the message shows which callback fired when it was not the
        // success one.
        assertTrue(acks.toString(), acks.get(0) instanceof ConfirmedCustomAlarmEventACK);
    }

    @Test
    public void aPeerCreatesAndDeletesObjectsOfRegisteredTypes() throws Exception {
        BACnetObjectIdentifier group = new BACnetObjectIdentifier(700, 5);  // 700 = group package
        // CreateObject answers with the identifier it created, which here is the requested one.
        assertEquals(group, ((CreateObjectACK) control.sendComplexAckedConfirmedRequest(peer,
            new CreateObjectRequest(group))).objectIdentifier);
        BACRequest.writeProperty("127.0.0.2", 700, 5, new WB_PropID(77), new BACnetAny(new CharacterString("G5")));
        assertEquals(new CharacterString("G5"),
            BACRequest.readProperty("127.0.0.2", 700, 5, new WB_PropID(77)).getAs(new CharacterString("")));
        refused(700, 5, 75, new BACnetObjectIdentifier(700, 6));
        control.sendSimpleAckedConfirmedRequest(peer, new DeleteObjectRequest(group));
        // After deletion, reading the object fails with error code 31 instead of returning a
        // value.
        assertErrorCode(31, new ReadPropertyRequest(group, new BACnetPropertyIdentifier(77)));
        // the health of device 1 is not deletable; 5 = binary-value has no class to create
        assertErrorCode(23, new DeleteObjectRequest(new BACnetObjectIdentifier(13, 1)));
        assertErrorCode(4, new CreateObjectRequest(new BACnetObjectIdentifier(5, 1)));
    }

    /**
     * Uses the blocking complex-ACK call for any request, even DeleteObject, because only the
     * thrown error matters; the error is cast to _Error to read its code.
     */
    static void assertErrorCode(int code, BACnetConfirmedServiceRequest request) {
        try {
            control.sendComplexAckedConfirmedRequest(peer, request);
            fail("done: " + request);
        } catch (BACnetErrorException e) {
            assertEquals(code, ((_Error) e.error).errorCode.intValue());
        }
    }

    @Test
    public void searchFindsTheObjectsOfAType() throws Exception {
        // searchByObjectType builds the request and getSearchResults unpacks the ACK; device 2
        // must hold exactly instances 1 and 2 of type 13, in that order.
        BACnetConfirmedServiceACK ack = control.sendComplexAckedConfirmedRequest(peer,
            control.searchByObjectType(new BACnetObjectType(13)));
        assertArrayEquals(new BACnetObjectIdentifier[] { new BACnetObjectIdentifier(13, 1),
            new BACnetObjectIdentifier(13, 2) }, control.getSearchResults(ack));
    }
}
