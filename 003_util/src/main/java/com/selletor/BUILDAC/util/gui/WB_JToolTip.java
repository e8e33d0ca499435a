package com.selletor.BUILDAC.util.gui;

import javax.swing.JToolTip;

/**
 *  This is a modified JToolTip class for use by the BUILDAC applications
 */
public class WB_JToolTip extends JToolTip {

    /**
     * Plain 12; the tooltip only gets this font when its owner's createToolTip returns a
     * WB_JToolTip.
     */
    private static final WB_Font DEFAULT_FONT = WB_Font.getPlainFont(12);

    public WB_JToolTip() {
        super();
        this.setFont(DEFAULT_FONT);
    }
}
