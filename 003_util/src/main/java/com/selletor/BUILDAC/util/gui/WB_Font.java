/*
 * Hands out one shared font instance per size and style, caching bold and plain fonts in separate
 * tables keyed by size. The int overloads box the size and delegate to the Integer versions, and
 * those share _getFont.
 */
package com.selletor.BUILDAC.util.gui;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Map;

/**
 * WB_Font is a class to describe the WB original font
 */
public class WB_Font extends Font {
    public WB_Font(Map attributes) {
        super(attributes);
    }
    public WB_Font(String name, int style, int size) {
        super(name, style, size);
    }
    
    private static  Hashtable hashBoldFonts    = new Hashtable(30);
    private static  Hashtable hashPlainFonts   = new Hashtable(30);
    private static  String    strBoldFontName  = "monospaced.plain";
    private static  String    strPlainFontName = "monospaced.plain";

    public static WB_Font getBoldFont( Integer size ) {
        return _getFont( hashBoldFonts, size, strBoldFontName, BOLD );
    }
    
    public static WB_Font getBoldFont( int size ) {
        return getBoldFont( new Integer( size ) );
    }
    
    public static WB_Font getPlainFont( Integer size ) {
        return _getFont( hashPlainFonts, size, strPlainFontName, PLAIN );
    }
    
    public static WB_Font getPlainFont( int size ) {
        return getPlainFont( new Integer( size ) );
    }
    
    /**
     * Looks up the size and, on a miss, creates and stores the font under the table's lock, so
     * concurrent first calls for the same size get the same object. For example, two
     * getBoldFont(12) calls return one instance. A null size throws NullPointerException from
     * Hashtable.
     */
    private static WB_Font _getFont(
        Hashtable fonts, 
        Integer  size,
        String fontName,
        int style) {
        synchronized( fonts ) {
            WB_Font font = (WB_Font)fonts.get( size );
            if( font == null ) {
                font = new WB_Font( fontName, style, size.intValue() );
                fonts.put( size, font );
            }
            return font;
        }
    }

}
//end of class
