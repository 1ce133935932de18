/*
 * Represents one auxiliary of the scene as an editable object with fourteen fields, and each of
 * its eight kinds shows only some of them. The kind is held twice: as a translated word in the
 * type field and as a message code in type. The constructor reads the code from the attributes,
 * and updateInfo derives it again from the field and writes the field back in the active language.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import org.sydavio.matem.Attribute;

/**
 * An auxiliary of the scene: a variable, constant, vector, matrix, function, sequence,
 * algorithm (init, do, while) or event (condition, action, parameter).
 */
public class auxConfig extends editObject {

    /**
     * Message codes of the eight kinds. They follow the same order as defaultExpresion and the
     * rows of field lists in types(), and getTypeIndex maps a code back to its position here.
     */
    public static final int[] auxix = {104, 79, 107, 313, 105, 428, 106, 212};
    private static final String[] defaultExpresion = {"v?", "c?", "V?", "M?", "f(x)?", "s(n)?", "a?", "e?"};

    public static final int ixid = 0, ixtype = 1, ixexpr = 2, ixeval = 3, ixeditable = 4, ixsize = 5,
        ixrows = 6, ixcolumns = 7, ixinit = 8, ixdo = 9, ixwhile = 10, ixcondition = 11, ixaction = 12,
        ixparam = 13, numFields = 14;

    public int type = 104;

    private static editField[] fields() {
        editField[] f = {
            new editField(163, "", "", 1, 10), new editField(56, "", "", 1, 8),
            new editField(55, "", "", 4, 40), new editField(317, "once", "once", 5, 1, -1, true, -1, -1, -1, -1, new int[] {123, 124}),
            new editField(422, "no", "no", 0, 1), new editField(29, "3", "3", 1, 4),
            new editField(423, "3", "3", 1, 4), new editField(424, "3", "3", 1, 4),
            new editField(38, "", "", 4, 40), new editField(425, "", "", 4, 40),
            new editField(426, "", "", 1, 40), new editField(427, "", "", 1, 40),
            new editField(211, "", "", 5, 1, -1, true, -1, -1, -1, -1, Action.actions),
            new editField(27, "", "", 4, 40)};
        f[ixtype].isFixed = true;
        return f;
    }

    private static editObjectType[] auxEOT;

    private static editObjectType[] types() {
        // Built once and shared by every auxiliary. Row i lists the field positions of kind i. For
        // example, the fourth kind, whose default expression is M?, gets id, expression,
        // evaluation, rows and columns (0, 2, 3, 6, 7).
        if (auxEOT == null)
            auxEOT = editObjectType.of(defaultExpresion, numFields, new int[][] {{0, 2, 4}, {0, 2, 3}, {0, 2, 3, 5},
                {0, 2, 3, 6, 7}, {0, 2}, {0, 2}, {0, 3, 8, 9, 10}, {0, 11, 12, 13}});
        return auxEOT;
    }

    /** A new auxiliary of a type (its word) with an id. */
    public auxConfig(translator Tr, String type, String id) {
        this(Tr, Attribute.parse(Tr.getTr(56) + "='" + type + "' " + Tr.getTr(163) + "='" + id + "'"));
    }

    public auxConfig(translator Tr, Attribute[] attrs) {
        editField[] f = fields();
        String[] def = new String[numFields];
        for (int i = 0; i < numFields; i++) def[i] = f[i].null_val;
        // A missing or unknown type word falls back to code 104, the first kind.
        type = Tr.getIndex(auxix, Tr.getValue(attrs, 56), 104);
        initialize(Tr, f, types(), attrs, def);
    }

    public String getName() { return s_value[ixid]; }

    public void updateInfo(translator Tr) {
        // When the field's word matches no kind, the previous code is kept. The field is then
        // rewritten in the active language so that it and type agree.
        type = Tr.getIndex(auxix, s_value[ixtype], type);
        s_value[ixtype] = Tr.getTr(type);
        setId(getName() + " (" + Tr.getTr(type) + ")");
    }

    /**
     * True only when the evaluation field equals the word for code 124, one of the two option
     * codes of that field.
     */
    public boolean always() { return translator.equals(s_value[ixeval], 124); }

    public int getNumTypes() { return auxix.length; }
    public String getType(translator Tr, int ix) { return Tr.getTr(auxix[ix]); }
    public String getDefaultExpresion(translator Tr, int ix) { return defaultExpresion[ix]; }
    public String getListTitle(translator Tr) { return Tr.getTr(75); }
    public String getTypesInfo(translator Tr) { return Tr.getTr(92); }

    /**
     * Position of type in auxix, or 0 for a code that is not there.
     */
    public int getTypeIndex(translator Tr) {
        for (int i = 0; i < auxix.length; i++) if (type == auxix[i]) return i;
        return 0;
    }
}
