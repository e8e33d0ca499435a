package com.selletor.BUILDAC.util.gui;

import javax.swing.JPopupMenu;

/**
 * WB_JPopupMenu is a WB's original class extended JPopupMenu.
 */
public class WB_JPopupMenu extends JPopupMenu {
    /**
     * Plain rather than bold, shared from the plain-font cache.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getPlainFont( 12 );

    public WB_JPopupMenu() {
        super();
        
        // Set after super() so it replaces the look-and-feel font.
        setFont( DEFAULT_FONT );
    }
    
    public WB_JPopupMenu(String label) {
        super(label);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
