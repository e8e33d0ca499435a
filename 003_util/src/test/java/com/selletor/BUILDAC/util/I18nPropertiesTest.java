/*
 * Loads UTF-8 property text through I18nProperties and checks that non-Latin-1 text survives and
 * that the typed getters fall back to the default.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class I18nPropertiesTest {

    private static I18nProperties load(String text) throws Exception {
        I18nProperties p = new I18nProperties();
        // The charset is given with the stream, matching the UTF-8 bytes the helper passes in.
        p.load(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8");
        return p;
    }

    /** Text past Latin-1 goes through as \\uXXXX escapes, Latin-1 text as it is. */
    @Test
    public void keepsNonLatin1Text() throws Exception {
        I18nProperties p = load("# 監視\nname=監視盤 GCS1\nlatin=Ünïcode\n");
        assertEquals("監視盤 GCS1", p.getProperty("name"));
        assertEquals("Ünïcode", p.getProperty("latin"));
    }

    /** A missing, unparsable or out-of-range value gives the default; bounds are inclusive. */
    @Test
    public void typedValuesFallBackToTheDefault() throws Exception {
        I18nProperties p = load("n=42\nbad=4x\nhex=0x1F\noct= 037\nb=TRUE\nyes=yes\n");
        assertEquals(42, p.getPropertyInt("n", 1));
        assertEquals(1, p.getPropertyInt("bad", 1));
        assertEquals(7, p.getPropertyInt("missing", 7));
        assertEquals(42, p.getPropertyInt("n", 1, 0, 42));
        // 42 lies outside 43..99, so the default 1 comes back.
        assertEquals(1, p.getPropertyInt("n", 1, 43, 99));
        assertEquals(1, p.getPropertyInt("bad", 1, 0, 99));

        assertEquals(31, p.getPropertyIntHex("hex", 0));
        // " 037", with its leading space, is read as octal 037, which is 31, the same as hex 0x1F.
        assertEquals(31, p.getPropertyIntHex("oct", 0));
        assertEquals(5, p.getPropertyIntHex("bad", 5));

        assertTrue(p.getPropertyBoolean("b", false));
        // "yes" is not "true", so the result is false rather than the default true; "TRUE" above
        // shows that case is ignored.
        assertFalse(p.getPropertyBoolean("yes", true));
        assertTrue(p.getPropertyBoolean("missing", true));
    }
}
