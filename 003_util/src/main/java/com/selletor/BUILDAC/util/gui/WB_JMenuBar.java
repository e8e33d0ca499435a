package com.selletor.BUILDAC.util.gui;

import javax.swing.JMenuBar;

/**
 * WB_JMenuBar is a WB's original class extended JMenuBar.
 */
public class WB_JMenuBar extends JMenuBar {
    /**
     * Shared bold 12 font from the WB_Font cache.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JMenuBar() {
        super();

        // Replaces the look-and-feel font.
        setFont( DEFAULT_FONT );
    }

}
//end of class
