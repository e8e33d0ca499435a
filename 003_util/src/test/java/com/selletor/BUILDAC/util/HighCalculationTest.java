/*
 * Checks HighCalculation's decimal arithmetic, rounding, plain-text formatting and scale-free
 * comparisons, through its instance and static forms.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HighCalculationTest {

    /** Floats go in by their decimal text; a quotient keeps the dividend's scale; at most 14 decimals. */
    @Test
    public void fourOperations() {
        // Reading 0.1f and 0.2f as "0.1" and "0.2" gives exactly 0.3 rather than the binary float
        // sum.
        assertEquals("0.3", new HighCalculation(0.1f).add(0.2f).toString());
        assertEquals(0.3f, HighCalculation.add(0.1f, 0.2f), 0f);
        assertEquals("1.25", HighCalculation.subtract("1.5", "0.25"));
        assertEquals("1.21", new HighCalculation("1.1").multiply("1.1").toString());
        // The exact product 0.000000000000005 has 15 decimals; rounded half up to 14, it becomes
        // 1E-14.
        assertEquals("1E-14", HighCalculation.multiply("0.00000000000001", "0.5"));

        // The dividend "1.00" has scale 2, so 1/3 gives 0.33; "1" has scale 0 and gives 0.
        assertEquals("0.33", new HighCalculation("1.00").divide("3").toString());
        assertEquals("0", new HighCalculation("1").divide(new HighCalculation("3")).toString());
        // 10/4 is 2.5, and at scale 0 it rounds half up to 3.
        assertEquals("3", HighCalculation.divide("10", "4"));
        assertEquals(0.3f, HighCalculation.divide(1.0f, 3f), 0f);
        // The dividend's 16 decimals are capped at 14, giving fourteen threes.
        assertEquals("0.33333333333333", new HighCalculation("1.0000000000000000").divide("3").toString());
        try {
            new HighCalculation("1").divide("0");
            fail();
        } catch (ArithmeticException e) {
        }
    }

    /** Half up to n decimals; roundString past 15 decimals and toString give trimmed plain text. */
    @Test
    public void rounding() {
        assertEquals("0.47", new HighCalculation("0.46586").round(2).toString());
        assertEquals("-3", HighCalculation.round("-2.5", 0));
        // 2.345f is taken as "2.345", so rounding half up gives 2.35.
        assertEquals("2.35", HighCalculation.round(2.345f, 2));
        assertEquals("0.47", HighCalculation.roundString(0.46586f, 2));
        // roundString accepts 16 decimals, more than the 14 that division allows.
        assertEquals("0.3333333333333333", HighCalculation.roundString(1.0 / 3, 16));
        try {
            HighCalculation.round(1.5, -1);
            fail();
        } catch (IllegalArgumentException e) {
        }

        // Very small and very large values print without an exponent; whole values keep one
        // decimal, as in "3.0".
        assertEquals("0.00001", HighCalculation.toString(1.0E-5f));
        assertEquals("2.5", HighCalculation.toString(2.500));
        assertEquals("3.0", HighCalculation.toString(3f));
        assertEquals("10000000000.0", HighCalculation.toString(1.0E10f));
        assertEquals("0.0000001", HighCalculation.toString(1.0E-7));
        assertEquals("0.00000012", HighCalculation.roundString(1.2E-7, 8));
        // NaN and infinity have no decimal form and map to INVALID_VALUE.
        assertEquals(HighCalculation.INVALID_VALUE, HighCalculation.toString(Float.NaN));
        assertEquals(HighCalculation.INVALID_VALUE, HighCalculation.toString(Double.POSITIVE_INFINITY));
    }

    /** Comparisons ignore the scale. */
    @Test
    public void comparisons() {
        HighCalculation one = new HighCalculation("1.0");
        // "1.0" equals "1.00" even though their scales differ.
        assertTrue(one.isEquals("1.00"));
        assertTrue(one.isLessThan(2f));
        assertFalse(one.isLessThan("1"));
        assertTrue(one.isLessThanEqual("1"));
        assertTrue(one.isGreaterThan("0.9"));
        assertFalse(one.isGreaterThanEqual(1.5f));
        assertTrue(one.isGreaterThanEqual(new HighCalculation("1")));
        assertEquals("3", one.max(new HighCalculation("3")).toString());
        assertEquals("-3", one.min(new HighCalculation("-3")).toString());
    }
}
