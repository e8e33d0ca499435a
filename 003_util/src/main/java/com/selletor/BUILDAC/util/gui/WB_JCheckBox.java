/*
 * Extends JCheckBox with the same constructors as the superclass. Each one delegates first and
 * then sets the shared 12-point bold font, so JCheckBox handles text, icon, action and selection
 * state unchanged.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * WB_JCheckBox is a WB's original class extended JCheckBox.
 */
public class WB_JCheckBox extends JCheckBox {
    /**
     * Fetched once from the WB_Font bold cache when the class loads. setFont runs after super, so
     * it replaces the font the look and feel installed.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JCheckBox() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(Action action) {
        super(action);
        
        setFont( DEFAULT_FONT );
    }

    public WB_JCheckBox(Icon icon) {
        super(icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(String text, boolean selected) {
        super(text, selected);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(String text, Icon icon) {
        super(text, icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        
        setFont( DEFAULT_FONT );
    }
}
//end of class
