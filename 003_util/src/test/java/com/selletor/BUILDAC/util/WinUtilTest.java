package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPanel;

import org.junit.Test;

public class WinUtilTest {

    private static Component box(int x, int y, int w, int h) {
        JPanel c = new JPanel();
        c.setBounds(x, y, w, h);
        return c;
    }

    /**
     * Centres on the parent, or on the screen (1280x1024 when there is none, as here), and keeps
     * the child on screen with 30 pixels free at the bottom.
     */
    @Test
    public void centresAndKeepsOnScreen() {
        // (1280-400)/2 = 440 and (1024-300)/2 = 362.
        assertEquals(new Point(440, 362), WinUtil.getLocationAtCenter(box(0, 0, 400, 300)));
        assertEquals(new Point(150, 175), WinUtil.getLocationAtCenter(box(100, 100, 200, 200), box(0, 0, 100, 50)));
        // The negative positions (-150, -100) are raised to 0.
        assertEquals(new Point(0, 0), WinUtil.getLocationAtCenter(box(0, 0, 100, 100), box(0, 0, 400, 300)));
        // 1150 is held to 1280-200 = 1080, and 850 to 1024-200-30 = 794.
        assertEquals(new Point(1080, 794), WinUtil.getLocationAtCenter(box(1200, 900, 100, 100), box(0, 0, 200, 200)));

        Component child = box(0, 0, 400, 300);
        WinUtil.setLocationAtCenter(box(100, 100, 200, 200), child);
        assertEquals(new Point(0, 50), child.getLocation());
    }
}
