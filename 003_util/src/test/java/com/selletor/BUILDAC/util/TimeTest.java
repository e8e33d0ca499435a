/*
 * Checks the util package's time helpers and trace output, mostly by capturing what they print to
 * System.out. It covers TimeUtil formatting of one fixed instant, the two timestamp lines
 * BuildacClock's main prints, TimeMeasure's lapse and TRACE's level filter. captureOut swaps
 * System.out for an in-memory buffer. The @After method puts back the stream saved in the field
 * and resets the static trace level, so each test starts from the same shared state.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

public class TimeTest {

    /**
     * JUnit makes a new instance for each test, so this holds System.out as it was before that
     * test replaced it.
     */
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        // The level is static and traceLevels lowers it to 0, so it is reset to 5. At 5, a message
        // at level 4 is dropped and one without a level is printed.
        TRACE.setLogLevel(5);
    }

    private ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches buf before the test reads it.
        System.setOut(new PrintStream(buf, true));
        return buf;
    }

    /** Each TimeUtil format of one instant; BuildacClock's main prints OS and program time. */
    @Test
    public void formatsAndClockMain() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the fields getInstance filled with the current time, so the instant is
        // exactly 2024-02-03 04:05:06.007.
        cal.clear();
        cal.set(2024, Calendar.FEBRUARY, 3, 4, 5, 6);
        cal.set(Calendar.MILLISECOND, 7);
        assertEquals("2024/02/03 04:05:06", TimeUtil.format_long(cal.getTime()));
        assertEquals("02/03 04:05:06", TimeUtil.format_short(cal.getTime()));
        assertEquals("04:05:06", TimeUtil.format_time(cal.getTime()));
        assertEquals("04:05:06.007", TimeUtil.format_longtime(cal.getTime()));
        assertEquals("02/03 04:05:06.007", TimeUtil.format_MMddHHmmssSSS(cal.getTime()));
        // The no-argument form formats the current time, so only its shape is checked, with one
        // fractional digit.
        assertTrue(TimeUtil.format_MMddHHmmssS().matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d"));

        ByteArrayOutputStream buf = captureOut();
        BuildacClock.main(new String[0]);
        // \R matches any line break. The check uses only the last two lines, since main may print
        // others first.
        String[] lines = buf.toString().split("\\R");
        String stamp = " : \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertTrue(lines[lines.length - 2], lines[lines.length - 2].matches("OS     " + stamp));
        assertTrue(lines[lines.length - 1], lines[lines.length - 1].matches("BUILDAC" + stamp));
    }

    /** The lapse is taken between start and stop; unstarted it is -1. */
    @Test
    public void timeMeasure() throws Exception {
        TimeMeasure m = new TimeMeasure();
        Thread.sleep(30);
        m.stopTime();
        // The bound of 20 sits below the 30 ms sleep, which leaves slack for timer granularity.
        assertTrue(m.getLapsedTime() >= 20);

        // Built with false, the measure is not started, so stopTime records no lapse and
        // getLapsedTime gives -1.
        TimeMeasure later = new TimeMeasure(false);
        later.stopTime();
        assertEquals(-1, later.getLapsedTime());
    }

    /** Only messages at or above the level are printed; the level is 0 to 9. */
    @Test
    public void traceLevels() {
        ByteArrayOutputStream buf = captureOut();
        TRACE.println("four", 4);
        TRACE.println("five");
        TRACE.setLogLevel(0);
        TRACE.println("zero", 0);
        try {
            // 10 is outside 0 to 9, so this must throw, and the level must stay at 0.
            TRACE.setLogLevel(10);
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals(0, TRACE.getLogLevel());
        String out = buf.toString();
        assertFalse(out, out.contains("four"));
        // (?s) lets .* cross line breaks. "five" must follow a millisecond timestamp and two
        // spaces, and "zero" must be the last line.
        assertTrue(out, out.matches("(?s).*\\d\\d:\\d\\d:\\d\\d\\.\\d{3}  five\\R.*  zero\\R"));
    }
}
