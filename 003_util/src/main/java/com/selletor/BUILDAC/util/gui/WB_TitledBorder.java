/*
 * Titled border that uses the bold font from WB_Font.getBoldFont(12) and a black title colour
 * unless the caller supplies them. Constructors without a font argument set both values. The
 * constructor that takes a font keeps it and sets only the colour, and the one taking both changes
 * nothing. A border is not a component, so the values go through setTitleFont and setTitleColor.
 */
package com.selletor.BUILDAC.util.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *  This is a modified TitledBorder class for use by the BUILDAC applications
 */
public class WB_TitledBorder extends TitledBorder {

    private static final WB_Font DEFAULT_FONT = WB_Font.getBoldFont(12);
    /**
     * Applied only by the constructors whose callers give no title colour.
     */
    private static final Color DEFAULT_COLOR = Color.black;

    public WB_TitledBorder(Border border) {
        super(border);
        this.setTitleFont(DEFAULT_FONT);
        this.setTitleColor(DEFAULT_COLOR);
    }

    public WB_TitledBorder(Border border, String title) {
        super(border, title);
        this.setTitleFont(DEFAULT_FONT);
        this.setTitleColor(DEFAULT_COLOR);
    }

    public WB_TitledBorder(Border border, String title, int titleJustification, int titlePosition) {
        super(border, title, titleJustification, titlePosition);
        this.setTitleFont(DEFAULT_FONT);
        this.setTitleColor(DEFAULT_COLOR);
    }

    public WB_TitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont) {
        super(border, title, titleJustification, titlePosition, titleFont);
        // The caller's titleFont is kept; only the colour falls back to black.
        this.setTitleColor(DEFAULT_COLOR);
    }

    public WB_TitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
        // Both font and colour come from the caller, so no default is applied.
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
    }

    public WB_TitledBorder(String title) {
        // No border is given here, so TitledBorder draws with the look-and-feel's default
        // titled-border outline.
        super(title);
        this.setTitleFont(DEFAULT_FONT);
        this.setTitleColor(DEFAULT_COLOR);
    }
}
