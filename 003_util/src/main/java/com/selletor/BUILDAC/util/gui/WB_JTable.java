/*
 * Swing table whose every constructor applies the font from WB_Font.getPlainFont(12) after the
 * JTable constructor has run. It also replaces the default header with a WB_JTableHeader, which
 * styles the column titles itself, because a table's header is a separate component with its own
 * font.
 */
package com.selletor.BUILDAC.util.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *  This is a modified JTable class for use by the BUILDAC applications
 */
public class WB_JTable extends JTable {

    private static final WB_Font DEFAULT_FONT = WB_Font.getPlainFont(12);

    public WB_JTable() {
        super();
        // Set after super() so this font replaces the look-and-feel default that the JTable
        // constructor installs.
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(TableModel dm) {
        super(dm);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        this.setFont(DEFAULT_FONT);
    }

    /**
     * JTable calls this while it is being built, so each WB_JTable gets a WB_JTableHeader bound to
     * the table's columnModel.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new WB_JTableHeader(columnModel);
    }
}
