/*
 * Extends JProgressBar so that each constructor, whether it takes a model, an orientation or min
 * and max bounds, ends by setting one shared 12-point bold font.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * WB_JProgressBar is a WB's original class extended JProgressBar.
 */
public class WB_JProgressBar extends JProgressBar {
    /**
     * Fetched once from the WB_Font bold cache at class load. The range and orientation arguments
     * go to JProgressBar unchanged.
     */
    private static final WB_Font       DEFAULT_FONT = WB_Font.getBoldFont( 12 );

    public WB_JProgressBar() {
        super();
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JProgressBar(BoundedRangeModel newModel) {
        super(newModel);

        setFont( DEFAULT_FONT );
    }
    
    public WB_JProgressBar(int orientation) {
        super(orientation);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JProgressBar(int min, int max) {
        super(min, max);
        
        setFont( DEFAULT_FONT );
    }
    
    public WB_JProgressBar(int orientation, int min, int max) {
        super(orientation, min, max);

        setFont( DEFAULT_FONT );
    }
}
//end of class
