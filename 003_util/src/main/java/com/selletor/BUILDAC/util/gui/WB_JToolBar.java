/*
 * Swing toolbar whose every constructor applies the font from WB_Font.getBoldFont(12) to the
 * toolbar after the JToolBar constructor has run.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.JToolBar;

/**
 *  This is a modified JToolBar class for use by the BUILDAC applications
 */
public class WB_JToolBar extends JToolBar {

    private static final WB_Font DEFAULT_FONT = WB_Font.getBoldFont(12);

    public WB_JToolBar() {
        super();
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToolBar(int orientation) {
        // JToolBar accepts only SwingConstants.HORIZONTAL or VERTICAL here and throws
        // IllegalArgumentException otherwise.
        super(orientation);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToolBar(String name) {
        super(name);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToolBar(String name, int orientation) {
        super(name, orientation);
        this.setFont(DEFAULT_FONT);
    }
}
