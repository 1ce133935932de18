package com.torvotia.descgui.edit;

import java.util.BitSet;

/** A type of element: its default expression and the fields it has. */
public class editObjectType {

    public String defaultExpresion;
    public BitSet attributes;

    public editObjectType(String defaultExpresion, BitSet attributes) {
        this.defaultExpresion = defaultExpresion;
        this.attributes = attributes;
    }

    /** One type per list of field indices, with its default expression. */
    public static editObjectType[] of(String[] defaultExpresion, int numFields, int[][] fields) {
        editObjectType[] t = new editObjectType[fields.length];
        for (int i = 0; i < t.length; i++) {
            BitSet b = new BitSet(numFields);
            for (int k = 0; k < fields[i].length; k++) b.set(fields[i][k]);
            t[i] = new editObjectType(defaultExpresion[i], b);
        }
        return t;
    }
}
