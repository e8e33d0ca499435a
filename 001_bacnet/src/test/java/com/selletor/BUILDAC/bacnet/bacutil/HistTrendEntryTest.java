package com.selletor.BUILDAC.bacnet.bacutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Trend entries read from a copy of home/ with rows added to httpd/inf/resources/HistTrend_*.txt. */
public class HistTrendEntryTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each setting appends one row to HistTrend_<alias>.txt in the copied home.
     */
    private static final String DIR = "httpd/inf/resources/HistTrend_";

    @BeforeClass
    public static void home() throws Exception {
        // Columns: device, type, instance, a fourth number, LCS trend instance, GCS trend
        // instance, unit, two range numbers, then an optional power-factor flag. The AI rows
        // differ per alias only in the trend instances.
        LoopbackDevices.home(tmp.getRoot(),
            DIR + "1.txt:5,AI,1,5,101,201,℃,50,0",
            DIR + "10.txt:5,AI,1,5,110,210,℃,50,0",
            DIR + "60.txt:5,AI,1,5,160,260,℃,50,0",
            DIR + "60t.txt:5,AI,1,5,161,261,℃,50,0",
            DIR + "1.txt:6,BI,1,6,1,1,kW,10,-5,yes",
            DIR + "1.txt:6,BI,2,6,2,2,kW,1,0,TRUE",
            DIR + "1.txt:6,BI,3,6,3,3,kW,1,0,2",
            DIR + "1.txt:6,BI,4,6,4,4,kW",
            DIR + "1.txt:6,BI,5,6,x,5,kW,1,0",
            DIR + "1.txt:6,QQ,6,6,6,6,kW,1,0",
            DIR + "1.txt:6,BI,7,6,7,7,kW,1,0",
            DIR + "1.txt:6,BI,7,6,8,8,kW,1,0");
    }

    /** Each alias reads its own file and finds the row of device 5, AI-1, in its own table. */
    @Test
    public void eachAliasLooksUpItsOwnFile() {
        HistTrendEntry.readLocalFile_1();
        HistTrendEntry.readLocalFile_10();
        HistTrendEntry.readLocalFile_60();
        HistTrendEntry.readLocalFile_60t();
        assertEquals(101, HistTrendEntry.searchEntry_1("5-AI-1").getLCSTrendInstanceNo());
        assertEquals(110, HistTrendEntry.searchEntry_10("5-AI-1").getLCSTrendInstanceNo());
        assertEquals(160, HistTrendEntry.searchEntry_60("5-AI-1").getLCSTrendInstanceNo());
        HistTrendEntry e = HistTrendEntry.searchEntry_60t("5-AI-1");
        assertEquals(261, e.getGCSTrendInstanceNo());
        // The LCS reference is built from the row's device 5 and LCS trend instance 161 as a
        // trend-log object.
        assertEquals("5-TL-161", e.getLCSTrendDeviceObjectReference().convertToString());
        assertEquals("℃", e.getUnit());
    }

    /** Short rows, bad numbers and unknown types are skipped; the power-factor column; later duplicates win the search. */
    @Test
    public void rowRules() {
        // home's 2 rows, device 5, BI-1..3 and the two BI-7 rows
        assertEquals(8, HistTrendEntry.readLocalFile_1().length);
        HistTrendEntry pf = HistTrendEntry.searchEntry_1("6-BI-1");
        // "yes" and "TRUE" both mark a power factor, "2" does not. The ninth column, -5, is read
        // as the minimum range.
        assertTrue(pf.isPowerFactor());
        assertEquals(-5f, pf.getMinRange(), 0f);
        assertTrue(HistTrendEntry.searchEntry_1("6-BI-2").isPowerFactor());
        assertFalse(HistTrendEntry.searchEntry_1("6-BI-3").isPowerFactor());
        // BI-4 stops after the unit column and BI-5 has "x" for the LCS instance, so neither is
        // kept. The QQ row is also dropped because its type is unknown.
        assertNull(HistTrendEntry.searchEntry_1("6-BI-4"));
        assertNull(HistTrendEntry.searchEntry_1("6-BI-5"));
        // Both BI-7 rows are kept, and the search returns the later one, with instance 8.
        assertEquals(8, HistTrendEntry.searchEntry_1("6-BI-7").getLCSTrendInstanceNo());
    }

    /** Every form of the key finds the same entry; the device is part of the key; bad keys find nothing. */
    @Test
    public void searchForms() {
        HistTrendEntry.readLocalFile_1();
        HistTrendEntry e = HistTrendEntry.searchEntry_1("6-BI-2");
        assertSame(e, HistTrendEntry.searchEntry_1(6, "BI", 2));
        // Type number 3 finds the same entry as the name "BI".
        assertSame(e, HistTrendEntry.searchEntry_1(6, 3, 2));
        assertSame(e, HistTrendEntry.searchEntry_1(6, new BACnetObjectIdentifier(3, 2)));
        assertSame(e, HistTrendEntry.searchEntry_1(e.getIODeviceObjectReference()));
        // A key with no device part, or with another device, finds nothing.
        assertNull(HistTrendEntry.searchEntry_1("BI-2"));
        assertNull(HistTrendEntry.searchEntry_1("7-BI-2"));
        assertNull(HistTrendEntry.searchEntry_1("6-BI"));
        assertNull(HistTrendEntry.searchEntry_1(6, "QQ", 2));
    }
}
