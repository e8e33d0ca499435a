/*
 * Extends JMenu so that each constructor sets one shared 12-point bold font after the superclass
 * builds the menu from nothing, an Action or a label.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * WB_JMenu is a WB's original class extended JMenu.
 */
public class WB_JMenu extends JMenu {
    /**
     * Fetched once at class load from the WB_Font bold cache.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JMenu() {
        super();

        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenu(Action a) {
        super(a);

        setFont( DEFAULT_FONT );
    }
    
    public WB_JMenu(String s) {
        super(s);
        
        setFont( DEFAULT_FONT );
    }

    public WB_JMenu(String s, boolean b) {
        super(s, b);
        
        setFont( DEFAULT_FONT );
    }
}
//end of class
