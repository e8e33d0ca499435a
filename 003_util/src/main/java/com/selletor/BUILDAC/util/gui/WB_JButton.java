/*
 * Extends JButton so that each constructor, after the superclass sets up text, icon or action,
 * replaces the font with one shared 12-point bold WB_Font from the WB_Font cache.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * WB_JButton is a WB's original class extended JButton
 */
public class WB_JButton extends JButton {
    /**
     * Resolved once at class load, so all buttons hold the same font object.
     */
    private static final WB_Font  DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JButton() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JButton(Action a) {
        super(a);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JButton(Icon icon) {
        super(icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JButton(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JButton(String text, Icon icon) {
        super(text, icon);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
