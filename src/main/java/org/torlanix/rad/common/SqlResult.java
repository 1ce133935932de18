package org.torlanix.rad.common;

import java.io.Serializable;
import java.util.Vector;

/** The rows of a query, each a String[] in the order of the column names. */
public class SqlResult implements Serializable {

    private String[] columns;
    private Vector rows = new Vector();

    public SqlResult(String[] columns) {
        this.columns = columns;
    }

    public void addRow(String[] row) {
        rows.addElement(row);
    }

    public int size() {
        return rows.size();
    }

    /** The value in a row under a column name (case ignored), or null. */
    public String get(int row, String column) {
        for (int i = 0; i < columns.length; i++)
            if (columns[i].equalsIgnoreCase(column)) return ((String[])rows.elementAt(row))[i];
        return null;
    }
}
