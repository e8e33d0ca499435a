/*
 * Extends JRadioButton with the superclass's constructors. Each one passes its text, icon, action
 * or selection flag to JRadioButton first and then sets one shared 12-point bold font, so the only
 * difference from a plain JRadioButton is the font.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * WB_JRadioButton is a WB's original class extended JRadioButton.
 */
public class WB_JRadioButton extends JRadioButton {
    /**
     * Resolved once when the class loads, from the same WB_Font bold cache as the other widgets,
     * so the size-12 instance is shared.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JRadioButton() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(Action action) {
        super(action);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(Icon icon) {
        super(icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(Icon icon, boolean selected) {
        super(icon, selected);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(String text, boolean selected) {
        super(text, selected);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(String text, Icon icon) {
        super(text, icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JRadioButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
