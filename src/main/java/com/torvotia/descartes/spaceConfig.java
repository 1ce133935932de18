/*
 * Describes one space of the scene as an editable object with twenty-six fields, and each of its
 * five kinds shows only some of them. Unlike the graph classes, the kind is kept only as literal
 * text in the type field, which getTypeIndex compares without regard to case. After initialization
 * the constructor forces the R3 flag field to agree with that text.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import org.sydavio.matem.Attribute;

/**
 * A space of the scene: its type (R2, R3, TA a text area, AP another scene, HTMLIFrame a page),
 * place and size (pixels or % of the scene), scale and origin, and how it is drawn.
 */
public class spaceConfig extends editObject {

    /**
     * Kind names used as the type value just as written, not translated. They are index-aligned
     * with defaultExpresion and the rows in types().
     */
    public static final String[] types = {"R2", "R3", "TA", "AP", "HTMLIFrame"};
    private static final String[] defaultExpresion = {"E?", "E?", "TA?", "AP?", "HF?"};

    public static final int ixtype = 0, ixid = 1, ixx = 2, ixy = 3, ixwidth = 4, ixheight = 5,
        ixdrawif = 6, ixfixed = 7, ixscale = 8, ixOx = 9, ixOy = 10, iximage = 11, ixbgdisplay = 12,
        ixbackground = 13, ixnet = 14, ixnet10 = 15, ixaxes = 16, ixtextcolor = 17, ixnumbers = 18,
        ixxaxis = 19, ixyaxis = 20, ixcID = 21, ixrotz = 22, ixR3 = 23, ixroty = 24, ixfile = 25,
        numFields = 26;

    private static editField[] fields() {
        // The defaults place a space at 0,0, filling 100% of the scene's width and height, with
        // scale 48.
        editField[] f = {
            new editField(56, "R2", "R2", 1, 8), new editField(163, "", "", 1, 10),
            new editField(400, "0", "0", 1, 5), new editField(401, "0", "0", 1, 5),
            new editField(402, "100%", "100%", 1, 5), new editField(403, "100%", "100%", 1, 5),
            new editField(109, "", "", 1, 19), new editField(192, "no", "no", 0, 1),
            new editField(18, "48", "48", 1, 5), new editField(404, "0", "0", 1, 5),
            new editField(405, "0", "0", 1, 5), new editField(258, "", "", 1, 30),
            new editField(406, "", "", 1, 10), new editField(407, "ffffff", "ffffff", 2, 1),
            new editField(408, "e8e8e8", "e8e8e8", 3, 1), new editField(409, "c8c8c8", "c8c8c8", 3, 1),
            new editField(410, "808080", "808080", 3, 1), new editField(411, "202020", "202020", 2, 1),
            new editField(412, "no", "no", 0, 1), new editField(413, "", "", 1, 10),
            new editField(414, "", "", 1, 10), new editField(312, "", "", 1, 12),
            new editField(417, "30", "30", 1, 5), new editField(416, "no", "no", 0, 1),
            new editField(418, "20", "20", 1, 5), new editField(181, "", "", 4, 30)};
        f[ixtype].isFixed = true;
        return f;
    }

    private static editObjectType[] spaceEOT;

    private static editObjectType[] types() {
        // Built once and shared. The R2 row covers fields 1 to 21. The R3 row drops the image,
        // background display, net, axes, numbers and axis fields and adds 22 to 24. The last three
        // kinds each get the file field 25.
        if (spaceEOT == null)
            spaceEOT = editObjectType.of(defaultExpresion, numFields, new int[][] {
                {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21},
                {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 17, 21, 22, 23, 24},
                {1, 2, 3, 4, 5, 6, 13, 17, 21, 25},
                {1, 2, 3, 4, 5, 6, 13, 21, 25},
                {1, 2, 3, 4, 5, 6, 21, 25}});
        return spaceEOT;
    }

    /** A new space of a type (its name in types) with an id. */
    public spaceConfig(translator Tr, String type, String id) {
        // Builds type and id attributes, named in the active language, and parses them through the
        // text constructor.
        this(Tr, Tr.getTr(56) + "='" + type + "' " + Tr.getTr(163) + "='" + id + "'");
    }

    public spaceConfig(translator Tr, String attrs) {
        editField[] f = fields();
        String[] def = new String[numFields];
        for (int i = 0; i < numFields; i++) def[i] = f[i].null_val;
        initialize(Tr, f, types(), Attribute.parse(attrs), def);
        // A true R3 flag wins over the type word and makes the space R3. The flag is then
        // rewritten from the type: the word for code 4 for R3, and no otherwise. So an R3 flag
        // with type R2 ends as R3, and type R3 without the flag gains it.
        if (translator.isTrue(s_value[ixR3])) s_value[ixtype] = "R3";
        s_value[ixR3] = s_value[ixtype].equals("R3") ? Tr.getTr(4) : "no";
    }

    public String getName() { return s_value[ixid]; }

    public int getNumTypes() { return types.length; }
    public String getType(translator Tr, int ix) { return types[ix]; }
    public String getDefaultExpresion(translator Tr, int ix) { return defaultExpresion[ix]; }
    public String getListTitle(translator Tr) { return Tr.getTr(71); }
    public String getTypesInfo(translator Tr) { return Tr.getTr(92); }

    public int getTypeIndex(translator Tr) {
        // An unknown type text gives 0, the position of R2.
        for (int i = 0; i < types.length; i++) if (types[i].equalsIgnoreCase(s_value[ixtype])) return i;
        return 0;
    }

    public void updateInfo(translator Tr) {
        // Labels the element with its id and its kind text in brackets, such as E1 (R2).
        setId(getName() + " (" + s_value[ixtype] + ")");
    }
}
