/*
 * Extends JComboBox so that every constructor, whether given a model, an array or a Vector of
 * items, ends by setting the shared 12-point bold font.
 */
package com.selletor.BUILDAC.util.gui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * WB_JComboBox is a WB's original class extended JComboBox.
 */
public class WB_JComboBox extends JComboBox {
    /**
     * Shared by all instances and taken from the WB_Font cache at class load.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JComboBox() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JComboBox(ComboBoxModel aModel) {
        super(aModel);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JComboBox(Object[] items) {
        super(items);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JComboBox(Vector items) {
        super(items);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
