/*
 * Swing text area whose every constructor applies the font from WB_Font.getPlainFont(12) after the
 * JTextArea constructor has run. The text, document and size arguments are passed on unchanged.
 */
package com.selletor.BUILDAC.util.gui;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 *  This is a modified JTextArea class for use by the BUILDAC applications
 */
public class WB_JTextArea extends JTextArea {

    /**
     * One static font instance, shared by every WB_JTextArea.
     */
    private static final WB_Font DEFAULT_FONT = WB_Font.getPlainFont(12);

    public WB_JTextArea() {
        super();
        // Set after super() so it overrides the look-and-feel font that the constructor installs.
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTextArea(Document doc) {
        super(doc);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTextArea(int rows, int columns) {
        super(rows, columns);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTextArea(String text) {
        super(text);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        this.setFont(DEFAULT_FONT);
    }
}
