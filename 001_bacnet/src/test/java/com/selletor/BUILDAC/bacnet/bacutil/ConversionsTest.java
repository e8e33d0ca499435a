/*
 * Tests the WB_* text conversions and BACnetUtil on a temporary copy of the home directory with
 * extra definition rows. The units file gains watts as "W", and the monitor table gains id 7 and a
 * key that is not a number. A table definition is added with a repeated key, a repeated name, an
 * unknown constant name and a row with an extra column. The home is built once for the class, and
 * dateTimes switches the default time zone and restores it.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selletor.bacnet.basepdu.BACnetDate;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetEngineeringUnits;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetTime;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned32;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WB_* conversions and the BACnetUtil names, on a copy of home/ with rows added. */
public class ConversionsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() throws Exception {
        // Each argument is a path under home, a colon, and the text to add there. The "x" key must
        // not appear in the id list. In Table.def.default, the rows after the first should lose to
        // the first row, be ignored, or be skipped as bad, as searchTableRules checks.
        LoopbackDevices.home(tmp.getRoot(),
            "properties/BACnetEngineeringUnits.def:watts,W",
            "inf/MonitorTable.properties:7=空調",
            "inf/MonitorTable.properties:x=not an id",
            "properties/Table.def.default:analogInput,AI\nanalogInput,XX\nbinaryInput,AI\nnoSuchType,NS\n1,AO,extra");
    }

    /**
     * Passes only on IllegalArgumentException. Any other exception escapes and fails the test.
     */
    private static void assertRejected(String text) {
        try {
            WB_DeviceObjectRef.convertToDeviceObjectRef(text);
            fail(text);
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    /** Object ids and device object references to text and back, and as 32 bits. */
    @Test
    public void objectIdsAndReferences() {
        // "SCH" is the text form of the schedule type.
        assertEquals(new BACnetObjectIdentifier(BACnetObjectType.schedule, 3), WB_ObjectID.convertToObjectID("SCH-3"));
        // Type 700 prints as "GP", with 4194303 as the highest instance a 22-bit field can hold.
        assertEquals("GP-4194303", WB_ObjectID.convertToString(new BACnetObjectIdentifier(700, 4194303)));
        assertEquals(BACnetObjectType.multiStateValue, WB_ObjectID.convertToObjectType("MSV"));
        // An object id packs into 32 bits as a 10-bit type and a 22-bit instance. The largest
        // type, 1023, and the largest instance survive the round trip.
        WB_ObjectID top = WB_ObjectID.convertFrom32bits(WB_ObjectID.convertTo32bits(new BACnetObjectIdentifier(1023, 4194303)));
        assertEquals(1023, top.getObjectType());
        assertEquals(4194303, top.getInstanceNumber());
        assertTrue(WB_ObjectID.isInvalidID(WB_ObjectID.getInvalidID()));
        assertEquals(123, WB_ObjectID.getDeviceNo(new BACnetObjectIdentifier(0, 1234567)));

        // "3-BI-7" is device 3 (object 8,3) and binary input 7 (object 3,7), and it converts back
        // to the same text.
        WB_DeviceObjectRef ref = WB_DeviceObjectRef.convertToDeviceObjectRef("3-BI-7");
        assertEquals(new BACnetDeviceObjectReference(new BACnetObjectIdentifier(8, 3), new BACnetObjectIdentifier(3, 7)), ref);
        assertEquals("3-BI-7", ref.convertToString());
        // A reference with no device part prints "???" where the device would be.
        assertEquals("???-BI-7", WB_DeviceObjectRef.convertToDeviceObjectRef("BI-7").convertToString());
        // A device part whose type is not device prints as that object's own text, in parentheses.
        assertEquals("(AI-1)-BI-7", WB_DeviceObjectRef.convertToString(
            new BACnetDeviceObjectReference(new BACnetObjectIdentifier(0, 1), new BACnetObjectIdentifier(3, 7))));
    }

    /** Text that is no object id or reference, and a type without a name, are refused. */
    @Test
    public void badTextIsRefused() {
        // Refused in turn: no dashes, an instance that is not a number, the instance 4194304 one
        // past the largest, a negative instance, an unknown type name, and a device that is not a
        // number.
        for (String s : new String[] {"BI7", "3-BI-x", "3-BI-4194304", "3-BI--1", "3-ZZ-1", "x-BI-7"}) {
            assertRejected(s);
        }
        try {
            // Type 710 has no name, so converting it to text is refused, although type 700 had
            // one.
            WB_ObjectID.convertToString(new BACnetObjectIdentifier(710, 1));
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            // A property name written with a space is refused.
            WB_PropID.convertToInt("present value");
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            WB_PropID.convertToString(99999);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        // An unknown property id is refused, while id 85 converts to text and back to 85.
        assertEquals(85, WB_PropID.convertToInt(WB_PropID.convertToString(85)));
    }

    /** Units come from BACnetEngineeringUnits.def; units it leaves out get the tag name; unknown text is no-units. */
    @Test
    public void unitNames() {
        // Celsius takes its text from the shipped units file, and "W" comes from the added row.
        assertEquals("℃", BACnetUtil.toUnitString(new BACnetEngineeringUnits(BACnetEngineeringUnits.degreesCelsius)));
        assertEquals(BACnetEngineeringUnits.watts, BACnetUtil.toBACnetEngineeringUnits("W").intValue());
        // Square meters has no row in the file, so it gets its tag name.
        assertEquals("square-meters", WB_ConvertUnit.toString(new BACnetEngineeringUnits(BACnetEngineeringUnits.squareMeters)));
        // Unknown text gives no-units, which in turn prints as the empty string.
        assertEquals(BACnetEngineeringUnits.noUnits().intValue(), BACnetUtil.toBACnetEngineeringUnits("??").intValue());
        assertEquals("", BACnetUtil.toUnitString(BACnetEngineeringUnits.noUnits()));
        // A value that is not a units value gives null.
        assertNull(BACnetUtil.toUnitString(new CharacterString("kW")));
    }

    /** Monitoring names from MonitorTable.properties, the default name of other ids, and the alarm grades. */
    @Test
    public void monitoringNamesAndGrades() {
        // Id 7 uses the added row in both directions. Id 5 has no row, so it gets the default
        // "監視区分:5", which parses back to 5.
        assertEquals("空調", BACnetUtil.toMonitoringName(new Unsigned32(7)));
        assertEquals(7, BACnetUtil.toProcessIdFromMonitoringName("空調"));
        assertEquals("監視区分:5", BACnetUtil.toMonitoringName(5));
        assertEquals(5, BACnetUtil.toProcessIdFromMonitoringName("監視区分:5"));
        // A default name with a non-numeric number, or an unknown name, gives 0.
        assertEquals(0, BACnetUtil.toProcessIdFromMonitoringName("監視区分:x"));
        assertEquals(0, BACnetUtil.toProcessIdFromMonitoringName("none"));
        // Ids 0 and 1 come from the shipped table and 7 from the added row; the "x" key is left
        // out. Names are listed in the same order as the ids.
        assertArrayEquals(new int[] {0, 1, 7}, BACnetUtil.getProcessIdList());
        assertArrayEquals(new String[] {"制御", "監視", "空調"}, BACnetUtil.getMonitoringNameList());

        // Priority 0 maps to grade 3, while priorities 1 and 8 have no grade and give -1.
        assertEquals(3, BACnetUtil.priorityToAlarmGrade(0));
        assertEquals(-1, BACnetUtil.priorityToAlarmGrade(1));
        assertEquals(-1, BACnetUtil.priorityToAlarmGrade(8));
        // The grade named "重" maps to priority 2, and grade 4 has no priority.
        assertEquals(2, BACnetUtil.alarmGradeToPriority(BACnetUtil.toAlarmGrade("重")));
        assertEquals(-1, BACnetUtil.alarmGradeToPriority(4));
        assertEquals("特重", BACnetUtil.toAlarmGrade(3));
        // Grade 3 is named "特重", grade 4 has no name and gives "", and unknown text gives grade
        // -1.
        assertEquals("", BACnetUtil.toAlarmGrade(4));
        assertEquals(-1, BACnetUtil.toAlarmGrade("?"));
    }

    /** Milliseconds become hundredths, Sunday is day 7, unspecified parts stay unset, UTC differs from local by the zone. */
    @Test
    public void dateTimes() {
        TimeZone zone = TimeZone.getDefault();
        // The old default zone is restored in finally, so the switch does not leak into other
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            // The chosen day is a Sunday, which prints as "(Sun)" after the date.
            c.set(2024, Calendar.JUNE, 2, 23, 59, 58);
            c.set(Calendar.MILLISECOND, 996);
            WB_BACDateTime dt = WB_BACDateTime.toBACDateTime(c);
            assertEquals("2024/06/02(Sun) 23:59:58.99", dt.toString());
            // 996 ms is cut down to 99 hundredths, not rounded up, so converting back to a Date
            // loses 996 - 990 = 6 ms.
            assertEquals(c.getTimeInMillis() - 6, dt.toDate().getTime());
            // 999 ms also cuts down to 99 hundredths, so this value equals the converted one.
            assertEquals(dt, new WB_BACDateTime(2024, 6, 2, 23, 59, 58, 999));

            // 0xff marks a field as unspecified in BACnet dates and times. The calendar leaves
            // those fields unset and keeps only hour 10.
            Calendar any = WB_BACDateTime.toCalendar(new BACnetDateTime(new BACnetDate(0xff, 0xff, 0xff, 0xff),
                new BACnetTime(10, 0xff, 0xff, 0xff)));
            assertFalse(any.isSet(Calendar.YEAR));
            assertEquals(10, any.get(Calendar.HOUR_OF_DAY));

            long local = WB_BACDateTime.toDate(WB_BACDateTime.getLocalDateTime()).getTime();
            long utc = WB_BACDateTime.toDate(WB_BACDateTime.getUTCDateTime()).getTime();
            // Tokyo is nine hours ahead of UTC and has no daylight saving. The 60-second tolerance
            // covers the time between the two calls.
            assertEquals(9 * 3600000L, local - utc, 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A message built by createMessage* is read back column by column; missing or bad columns have defaults. */
    @Test
    public void eventMessages() {
        // The arguments are symbol, factor, object name, message and type, then three flags, a
        // display number and a guidance number. The object name contains a comma and still reads
        // back whole.
        WB_EventMessage m = new WB_EventMessage(WB_EventMessage.createMessageCharacter(
            "SYM", "factor", "AHU-1, floor 2", "stop", "T", false, true, false, 12, 34));
        assertEquals("AHU-1, floor 2", m.getObjectName());
        assertEquals("factor", m.getEventFactor());
        assertEquals("stop", m.getMessage());
        assertEquals("SYM", m.getMessageSymbol());
        assertFalse(m.isHistoryEnable());
        assertTrue(m.isAlarmEnable());
        assertFalse(m.isMessagePrintEnable());
        assertEquals(12, m.getDisplayNo());
        assertEquals(34, m.getGuidanceNo());
        assertEquals("T", m.getType());

        // The four-argument form sets all three flags to true and the type to "".
        WB_EventMessage defaults = new WB_EventMessage(WB_EventMessage.createMessageString("S", "F", "O", "M"));
        assertTrue(defaults.isHistoryEnable() && defaults.isAlarmEnable() && defaults.isMessagePrintEnable());
        assertEquals("", defaults.getType());

        // Here history is "x", alarm is "2", print is empty, and the display number and type are
        // missing. The test expects history to stay true, alarm and print to read false, display
        // to be 0 and type to be "".
        WB_EventMessage bad = new WB_EventMessage("O,F,M,S,x,2,");
        assertTrue(bad.isHistoryEnable());
        assertFalse(bad.isAlarmEnable());
        assertFalse(bad.isMessagePrintEnable());
        assertEquals(0, bad.getDisplayNo());
        assertEquals("", bad.getType());
        // The display column "q" is not a number, so it reads as 0. The type is still taken from
        // the tenth column, and the eleventh is ignored.
        assertEquals(0, new WB_EventMessage("O,F,M,S,1,1,1,q,0,T,extra").getDisplayNo());
        assertEquals("T", WB_EventMessage.getType("O,F,M,S,1,1,1,q,0,T,extra"));
    }

    /** The first row of a key or name wins, bad rows are skipped, constants without a row get the tag name, "(n)" is n. */
    @Test
    public void searchTableRules() throws Exception {
        // The constants of the class supply the keys. The first row wins in each direction: "XX"
        // still maps back to key 0, and binaryInput prints as "AI", while "AI" maps only to 0.
        BidirSearchTable_IntString t = new BidirSearchTable_IntString();
        t.searchAndLoad(BACnetObjectType.class, "Table.def");
        assertEquals("AI", t.get(BACnetObjectType.analogInput));
        assertEquals(Integer.valueOf(0), t.get("XX"));
        assertEquals(Integer.valueOf(0), t.get("AI"));
        assertEquals("AI", t.get(BACnetObjectType.binaryInput));
        // noSuchType is not a constant, so its name "NS" gets no key.
        assertNull(t.get("NS"));
        // The three-column row for key 1 is skipped, so analogOutput falls back to its tag name in
        // both directions.
        assertEquals("analog-output", t.get(BACnetObjectType.analogOutput));
        assertEquals(Integer.valueOf(BACnetObjectType.analogOutput), t.get("analog-output"));
        // Text in the form "(n)" maps to the number n; "(x)" maps to nothing.
        assertEquals(Integer.valueOf(12), t.get("(12)"));
        assertNull(t.get("(x)"));
        try {
            // A missing file throws FileNotFoundException, even when the class is null.
            t.searchAndLoad(null, "Missing.def");
            fail();
        } catch (FileNotFoundException e) {
            // expected
        }
    }
}
