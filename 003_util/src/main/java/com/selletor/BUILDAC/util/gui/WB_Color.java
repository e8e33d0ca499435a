package com.selletor.BUILDAC.util.gui;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * WB_Color is a class to describe the WB original color
 */
public class WB_Color extends Color {
    /**
     * Window Background color
     */
    public static final WB_Color BACKGROUND = new WB_Color(204, 204, 204);
    
    /**
     * Each constructor forwards unchanged to Color. Int components range 0 to 255 and float
     * components 0.0 to 1.0, as Color requires.
     */
    public WB_Color(ColorSpace cspace, float[] components, float alpha) {
        super(cspace, components, alpha);
    }
    public WB_Color(float r, float g, float b) {
        super(r, g, b);
    }
    public WB_Color(int rgb) {
        super(rgb);
    }
    public WB_Color(int rgba, boolean hasAlpha) {
        super(rgba, hasAlpha);
    }
    public WB_Color(int r, int g, int b) {
        super(r, g, b);
    }
    public WB_Color(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

}
//end of class
