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
}
