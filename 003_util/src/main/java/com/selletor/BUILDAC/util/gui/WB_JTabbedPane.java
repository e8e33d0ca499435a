package com.selletor.BUILDAC.util.gui;

import javax.swing.JTabbedPane;

/**
 * WB_JTabbedPane is a WB's original class extended JTabbedPane.
 */
public class WB_JTabbedPane extends JTabbedPane {
    /**
     * Shared bold 12 font from the WB_Font cache, used for tab titles.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JTabbedPane() {
        super();
        
        // Set after super() so it replaces the look-and-feel font.
        setFont( DEFAULT_FONT );
    }
    
    public WB_JTabbedPane(int tabPlacement) {
        super(tabPlacement);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
