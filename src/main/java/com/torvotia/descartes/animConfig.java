/*
 * Holds the scene's animation settings as an editable object with six fields, and its single type
 * shows all of them. The constructor builds the field list, creates the shared one-type descriptor
 * on first use, takes each field's default from its null value and passes the parsed attributes to
 * initialize. The owner sets active apart from the fields.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import java.util.BitSet;

import org.sydavio.matem.Attribute;

/**
 * The scene's animation: init once, then do every delay milliseconds while the condition holds;
 * loop starts it over, auto starts it with the scene.
 */
public class animConfig extends editObject {

    /**
     * Positions of the fields in the array the constructor builds. numFields sizes both the
     * default array and the type's bit set, so a new field must grow the array and this count
     * together.
     */
    public static final int ixdelay = 0, ixloop = 1, ixauto = 2, ixinit = 3, ixdo = 4, ixwhile = 5, numFields = 6;

    /**
     * Not one of the edited fields. config sets it from whether the animation param had content,
     * and only an active animation is written back.
     */
    public boolean active;

    private static editObjectType[] animEOT;

    /** An animation from the word of one field and its value. */
    public animConfig(translator Tr, String c, String v) {
        // Builds a one-attribute text such as c='v' and hands it to the text constructor.
        this(Tr, c + "='" + v + "'");
    }

    public animConfig(translator Tr, String attrs) {
        editField[] f = {
            new editField(429, "60", "60", 1, 5), new editField(430, "no", "no", 0, 1),
            new editField(431, "si", "si", 0, 1), new editField(38, "", "", 4, 40),
            new editField(425, "", "", 4, 40), new editField(426, "", "", 1, 40)};
        // The descriptor is static and built by the first construction only. Bits 0 to 5 are all
        // set, so the one type shows every field.
        if (animEOT == null) {
            BitSet b = new BitSet(numFields);
            b.set(0, numFields);
            animEOT = new editObjectType[] {new editObjectType("", b)};
        }
        String[] def = new String[numFields];
        // A field missing from the attributes keeps its null value, so an empty text gives a delay
        // of 60.
        for (int i = 0; i < numFields; i++) def[i] = f[i].null_val;
        initialize(Tr, f, animEOT, Attribute.parse(attrs), def);
        setId(Tr.getTr(78));
    }

    public String getName() { return "animation"; }
    public int getNumTypes() { return 1; }
    public String getType(translator Tr, int ix) { return Tr.getTr(78); }
    public String getDefaultExpresion(translator Tr, int ix) { return ""; }
    public String getListTitle(translator Tr) { return Tr.getTr(78); }
    public String getTypesInfo(translator Tr) { return Tr.getTr(78); }
    public int getTypeIndex(translator Tr) { return 0; }
}
