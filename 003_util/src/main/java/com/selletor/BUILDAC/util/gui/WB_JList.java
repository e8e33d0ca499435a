/*
 * Extends JList so that each constructor, whether from a model, an array or a Vector, finishes by
 * setting a shared 12-point plain font from the WB_Font cache.
 */
package com.selletor.BUILDAC.util.gui;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * WB_JList is a WB's original class extended JList.
 */
public class WB_JList extends JList {
    /**
     * Plain, not bold, and shared by every list instance.
     */
    private static final WB_Font  DEFAULT_FONT = WB_Font.getPlainFont( 12 );

    public WB_JList() {
        super();
        setFont( DEFAULT_FONT );
    }
    
    public WB_JList(ListModel dataModel) {
        super(dataModel);
        setFont( DEFAULT_FONT );
    }
    
    public WB_JList(Object[] listData) {
        super(listData);
        setFont( DEFAULT_FONT );
    }
    
    public WB_JList(Vector listData) {
        super(listData);
        setFont( DEFAULT_FONT );
    }

}
//end of class
