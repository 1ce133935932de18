package com.torvotia.descgui.edit;

/**
 * One attribute of an element: its name (a translator key), its default and its "unset" value,
 * and how the editor shows it (kind: 0 yes/no, 1 text, 2 colour, 3 colour or "no", 4 text area,
 * 5 choice among chvalues). hkey names a companion value kept in h_value (the font of a text).
 */
public class editField {

    public int key, kind, size, hkey = -1, colorField = -1;
    public String def_val, null_val;
    public int[] chvalues;
    public boolean encoded, isFixed;

    public editField(int key, String def_val, String null_val, int kind, int size) {
        this.key = key;
        this.def_val = def_val;
        this.null_val = null_val;
        this.kind = kind;
        this.size = size;
    }

    public editField(int key, String def_val, String null_val, int kind, int size, int a6, boolean a7,
                     int a8, int hkey, int a10, int a11, int[] chvalues) {
        this(key, def_val, null_val, kind, size);
        this.hkey = hkey;
        this.chvalues = chvalues;
    }

    public editField(int key, String def_val, String null_val, int kind, int size, int a6, boolean a7,
                     int a8, int hkey, int a10, int a11, int[] chvalues, boolean a13, int colorField) {
        this(key, def_val, null_val, kind, size, a6, a7, a8, hkey, a10, a11, chvalues);
        this.colorField = colorField;
    }
}
