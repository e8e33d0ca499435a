/*
 * Extends JPasswordField so that each constructor, whether given a document, initial text or a
 * column count, finishes by setting one shared 12-point plain font.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * WB_JPasswordField is a WB's original class extended JPasswordField.
 */
public class WB_JPasswordField extends JPasswordField {
    /**
     * Plain rather than bold, fetched once from the WB_Font plain cache and shared by every
     * instance.
     */
    private static final WB_Font  DEFAULT_FONT = WB_Font.getPlainFont( 12 );

    public WB_JPasswordField() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JPasswordField(int columns) {
        super(columns);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JPasswordField(String text) {
        super(text);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JPasswordField(String text, int columns) {
        super(text, columns);
        
        setFont( DEFAULT_FONT );
    }

}
//end of class
