package com.selletor.BUILDAC.util.gui;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *  This is a modified JTableHeader class for use by the BUILDAC applications
 */
public class WB_JTableHeader extends JTableHeader {

    /**
     * Header text uses the same plain 12 size as table cells.
     */
    private static final WB_Font DEFAULT_FONT = WB_Font.getPlainFont(12);

    public WB_JTableHeader() {
        super();
        this.setFont(DEFAULT_FONT);
    }

    /**
     * WB_JTable uses this constructor to build its default header.
     */
    public WB_JTableHeader(TableColumnModel cm) {
        super(cm);
        this.setFont(DEFAULT_FONT);
    }
}
