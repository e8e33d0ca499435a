/*
 * Extends JLabel so that each constructor applies the shared 12-point bold font and a black
 * foreground after the superclass has set text, icon and alignment.
 */
package com.selletor.BUILDAC.util.gui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * WB_JLabel is a WB's original class extended JLabel.
 */
public class WB_JLabel extends JLabel {
    /**
     * One font object for all labels, fetched from the WB_Font bold cache when the class loads.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JLabel() {
        super();

        setFont( DEFAULT_FONT );
        // Set after super, so black replaces the foreground the look and feel installed.
        setForeground( Color.black );
    }
    
    public WB_JLabel(Icon image) {
        super(image);
        setFont( DEFAULT_FONT );
        setForeground( Color.black );
    }
    
    public WB_JLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        setFont( DEFAULT_FONT );
        setForeground( Color.black );
    }
    
    public WB_JLabel(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
        setForeground( Color.black );
    }

    public WB_JLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        
        setFont( DEFAULT_FONT );
        setForeground( Color.black );
    }

    public WB_JLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        
        setFont( DEFAULT_FONT );
        setForeground( Color.black );
    }

}
//end of class
