/*
 * Describes one 3D graph as an editable object with nine fields and four kinds. The constructor
 * builds the fields, builds one shared descriptor per kind on first use, reads the kind code from
 * the attributes and initializes. updateInfo later keeps the code and the type field in step and
 * labels the element with the kind and its expression.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import java.util.BitSet;

import org.sydavio.matem.Attribute;

/** A 3D graph: a point, segment, curve in t or surface in u and v, in an R3 space. */
public class graphR3Config extends editObject {

    /**
     * Codes of the four kinds, index-aligned with defaultExpresion and graphEOT.
     */
    public static final int[] graphix = {64, 65, 62, 446};
    private static final String[] defaultExpresion = {"(0,0,0)", "(0,0,0)(1,1,1)",
        "x=cos(2*pi*t) y=sin(2*pi*t) z=t", "x=2*u-1 y=2*v-1 z=x^2-y^2"};

    public static final int ixtype = 0, ixspace = 1, ixexpr = 2, ixcolor = 3, ixbackcolor = 4, ixdrawif = 5,
        ixwidth = 6, ixNu = 7, ixNv = 8, numFields = 9;

    public int type = 64;

    private static editObjectType[] graphEOT;

    public graphR3Config(translator Tr, String type, String expr) {
        // Puts the type and the expression, each quoted, into a two-attribute text and parses it.
        this(Tr, Attribute.parse(Tr.getTr(56) + "='" + type + "' " + Tr.getTr(55) + "='" + expr + "'"));
    }

    public graphR3Config(translator Tr, Attribute[] attrs) {
        editField[] f = {
            new editField(56, "", "", 1, 8), new editField(138, "", "", 5, 1),
            new editField(55, "", "", 4, 40), new editField(26, "2050a0", "2050a0", 2, 1),
            new editField(443, "a02050", "a02050", 2, 1), new editField(109, "", "", 1, 19),
            new editField(402, "1", "1", 1, 4), new editField(444, "16", "16", 1, 4),
            new editField(445, "16", "16", 1, 4)};
        f[ixtype].isFixed = true;
        if (graphEOT == null) {
            graphEOT = new editObjectType[graphix.length];
            for (int t = 0; t < graphix.length; t++) {
                BitSet b = new BitSet(numFields);
                // set excludes its upper bound, and field 0 is left out of every kind. The first
                // two kinds get fields 1 to 6. The curve and surface kinds also get Nu and Nv,
                // fields 7 and 8.
                b.set(1, t < 2 ? 7 : numFields);
                graphEOT[t] = new editObjectType(defaultExpresion[t], b);
            }
        }
        String[] def = new String[numFields];
        for (int i = 0; i < numFields; i++) def[i] = f[i].null_val;
        // A missing or unknown type word gives 64, the first kind.
        type = Tr.getIndex(graphix, Tr.getValue(attrs, 56), 64);
        initialize(Tr, f, graphEOT, attrs, def);
    }

    public String getName() { return s_value[ixexpr]; }

    public void updateInfo(translator Tr) {
        // An unknown word keeps the previous code, and the word is then written in the active
        // language.
        type = Tr.getIndex(graphix, s_value[ixtype], type);
        s_value[ixtype] = Tr.getTr(type);
        setId(Tr.getTr(type) + " " + s_value[ixexpr]);
    }

    public int getNumTypes() { return graphix.length; }
    public String getType(translator Tr, int ix) { return Tr.getTr(graphix[ix]); }
    public String getDefaultExpresion(translator Tr, int ix) { return defaultExpresion[ix]; }
    public String getListTitle(translator Tr) { return Tr.getTr(197); }
    public String getTypesInfo(translator Tr) { return Tr.getTr(92); }

    public int getTypeIndex(translator Tr) {
        for (int i = 0; i < graphix.length; i++) if (type == graphix[i]) return i;
        return 0;
    }
}
