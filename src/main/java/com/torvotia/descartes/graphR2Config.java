/*
 * Describes one 2D graph as an editable object with twenty-six fields. Each of its twelve kinds
 * shows a shared set of fields plus a few of its own. The kind is held both as a translated word
 * in the type field and as a message code in type. The constructor reads the code from the
 * attributes, and updateInfo brings the two back in step and labels the element with the kind and
 * its expression. The expression is also the element's name and, for macros, the prefix config
 * puts before the macro's ids.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import org.sydavio.matem.Attribute;

/** A 2D graph: its type, the space it is drawn in, its expression and how it is drawn. */
public class graphR2Config extends editObject {

    /**
     * Codes of the twelve kinds, index-aligned with defaultExpresion and the rows of own in
     * types(). The last, 162, is the kind config treats as a macro.
     */
    public static final int[] graphix = {61, 62, 428, 64, 65, 46, 67, 66, 43, 63, 68, 162};
    private static final String[] defaultExpresion = {"y=x", "(t,t)", "(n,1/n)", "(0,0)", "(0,0)(1,1)",
        "(0,0)(1,1)", "(0,0)(1,1)(2,-1)", "(0,0)1(0,90)", "(0,0)", "[20,20]", "(0,0)", ""};

    public static final int ixtype = 0, ixspace = 1, ixexpr = 2, ixcolor = 3, ixfill = 4, ixdrawif = 5,
        ixwidth = 6, ixeditable = 7, ixvisible = 8, ixtext = 9, ixdecimals = 10, ixfixed = 11, ixfont = 12,
        ixtrace = 13, ixfamily = 14, ixfamilyinterval = 15, ixfamilysteps = 16, ixinterval = 17, ixsteps = 18,
        ixanim = 19, ixanimfreq = 20, ixtextborder = 21, ixsize = 22, ixspear = 23, ixfile = 24, ixabs = 25,
        numFields = 26;

    public int type = 61;

    /**
     * Called anew by each constructor, so no two graphs share field objects.
     */
    private static editField[] fields() {
        editField[] f = {
            new editField(56, "", "", 1, 8), new editField(138, "", "", 5, 1),
            new editField(55, "", "", 4, 40), new editField(26, "202020", "202020", 2, 1),
            new editField(43, "", "", 3, 1), new editField(109, "", "", 1, 19),
            new editField(402, "1", "1", 1, 4), new editField(422, "no", "no", 0, 1),
            new editField(22, "no", "no", 0, 1), new editField(63, "", "", 4, 35),
            new editField(30, "2", "2", 1, 4), new editField(192, "si", "si", 0, 1),
            new editField(93, "SansSerif,PLAIN,12", "SansSerif,PLAIN,12", 1, 20), new editField(23, "", "", 3, 1),
            new editField(432, "", "", 1, 5), new editField(435, "[0,1]", "[0,1]", 1, 10),
            new editField(436, "8", "8", 1, 4), new editField(433, "[0,1]", "[0,1]", 1, 10),
            new editField(434, "50", "50", 1, 4), new editField(273, "no", "no", 0, 1),
            new editField(438, "1", "1", 1, 4), new editField(439, "", "", 3, 1),
            new editField(29, "2", "2", 1, 4), new editField(440, "8", "8", 1, 4),
            new editField(181, "", "", 1, 30), new editField(441, "no", "no", 0, 1)};
        f[ixtype].isFixed = true;
        return f;
    }

    private static editObjectType[] graphEOT;

    private static editObjectType[] types() {
        if (graphEOT == null) {
            // Fields every kind shows: space, expression, color, draw-if, editable, visible,
            // trace, family with its interval and steps, animation with its frequency, and abs.
            // The type field 0 is in no list.
            int[] common = {1, 2, 3, 5, 7, 8, 13, 14, 15, 16, 19, 20, 25};
            // The extra fields of each kind, in graphix order. For example, the second kind
            // (default (t,t)) adds fill, width, interval and steps, and the ninth kind adds none.
            int[][] own = {{4, 6}, {4, 6, 17, 18}, {6, 17, 22}, {9, 10, 11, 12, 22}, {6, 9, 10, 11, 12}, {6, 23},
                           {4, 6}, {4, 6}, {}, {9, 10, 11, 12, 4}, {24}, {24}};
            for (int t = 0; t < own.length; t++) {
                // Appends own[t] after common. For the first kind that gives the 13 common
                // positions followed by 4 and 6, fifteen in all.
                int[] f = java.util.Arrays.copyOf(common, common.length + own[t].length);
                System.arraycopy(own[t], 0, f, common.length, own[t].length);
                own[t] = f;
            }
            // own now holds the full lists. The descriptor is built once and shared by every
            // graph.
            graphEOT = editObjectType.of(defaultExpresion, numFields, own);
        }
        return graphEOT;
    }

    /** A graph from its attribute list; extra is added to it. */
    public graphR2Config(translator Tr, String attrs, String extra) {
        // extra takes effect only here, parsed after a space together with attrs.
        this(Tr, Attribute.parse(attrs + " " + extra), "");
    }

    public graphR2Config(translator Tr, Attribute[] attrs, String extra) {
        editField[] f = fields();
        String[] def = new String[numFields];
        for (int i = 0; i < numFields; i++) def[i] = f[i].null_val;
        // A missing or unknown type word gives 61, the first kind.
        type = Tr.getIndex(graphix, Tr.getValue(attrs, 56), 61);
        initialize(Tr, f, types(), attrs, def);
    }

    public String getName() { return s_value[ixexpr]; }

    public void updateInfo(translator Tr) {
        // An unknown word keeps the previous code, and the field is then rewritten in the active
        // language.
        type = Tr.getIndex(graphix, s_value[ixtype], type);
        s_value[ixtype] = Tr.getTr(type);
        setId(Tr.getTr(type) + " " + s_value[ixexpr]);
    }

    public int getNumTypes() { return graphix.length; }
    public String getType(translator Tr, int ix) { return Tr.getTr(graphix[ix]); }
    public String getDefaultExpresion(translator Tr, int ix) { return defaultExpresion[ix]; }
    public String getListTitle(translator Tr) { return Tr.getTr(76); }
    public String getTypesInfo(translator Tr) { return Tr.getTr(92); }

    /**
     * Position of type in graphix, or 0 when it is not there.
     */
    public int getTypeIndex(translator Tr) {
        for (int i = 0; i < graphix.length; i++) if (type == graphix[i]) return i;
        return 0;
    }
}
