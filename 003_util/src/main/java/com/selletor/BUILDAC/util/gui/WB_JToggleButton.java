/*
 * Swing toggle button whose every constructor applies the font from WB_Font.getBoldFont(12). This
 * is a bold font, unlike the plain one used by the table, text area and tree classes. Text, icon,
 * Action and initial selected state are passed to JToggleButton unchanged, and the font is set
 * afterwards.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 *  This is a modified JToggleButton class for use by the BUILDAC applications
 */
public class WB_JToggleButton extends JToggleButton {

    /**
     * A bold font is used here, so toggle button labels stand out from plain-font content.
     */
    private static final WB_Font DEFAULT_FONT = WB_Font.getBoldFont(12);

    public WB_JToggleButton() {
        super();
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(Action a) {
        super(a);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(Icon icon) {
        super(icon);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(Icon icon, boolean selected) {
        // The selected flag only sets the button's starting state; the font is applied the same
        // way either way.
        super(icon, selected);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(String text) {
        super(text);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(String text, Icon icon) {
        super(text, icon);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JToggleButton(String text, boolean selected) {
        super(text, selected);
        this.setFont(DEFAULT_FONT);
    }
}
