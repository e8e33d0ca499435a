/*
 * Extends JMenuItem so that each constructor, whichever of text, icon, action or mnemonic it
 * takes, ends by setting one shared 12-point bold font.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * WB_JMenuItem is a WB's original class extended JMenuItem.
 */
public class WB_JMenuItem extends JMenuItem {
    /**
     * Taken from the WB_Font bold cache at class load, so it is the same object the other size-12
     * bold widgets use.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JMenuItem() {
        super();

        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenuItem(Action a) {
        super(a);

        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenuItem(Icon icon) {
        super(icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenuItem(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenuItem(String text, Icon icon) {
        super(text, icon);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenuItem(String text, int mnemonic) {
        super(text, mnemonic);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
