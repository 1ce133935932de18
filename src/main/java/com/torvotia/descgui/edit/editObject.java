package com.torvotia.descgui.edit;

import com.torvotia.lang.translator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.BitSet;

import org.sydavio.matem.Attribute;

/**
 * An element of a scene (space, control, auxiliary, graph, animation) as a list of attributes:
 * s_value holds the text of each field, h_value its companion (a font), read from and written to
 * "name='value'" lists whose names are the fields' words in any language. A name that two fields
 * share sets both; only the fields of the element's type are written. Encoded fields travel in
 * Base64 (UTF-8).
 */
public abstract class editObject {

    public String[] s_value, h_value, nullv;
    public editField[] field;
    public editObjectType[] eot;
    public String[][] expl;
    private String id = "";

    public abstract int getNumTypes();
    public abstract String getType(translator Tr, int ix);
    public abstract String getDefaultExpresion(translator Tr, int ix);
    public abstract String getListTitle(translator Tr);
    public abstract String getTypesInfo(translator Tr);
    public abstract int getTypeIndex(translator Tr);

    /** Turns the texts into the element's working state; called after they change. */
    public void updateInfo(translator Tr) {
    }

    public String getName() {
        return s_value[0];
    }

    /** The label of the element in the editor's list. */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private BitSet enabled(translator Tr) {
        int t = getTypeIndex(Tr);
        return eot != null && t >= 0 && t < eot.length ? eot[t].attributes : null;
    }

    private boolean shown(BitSet on, int i) {
        return field[i].isFixed || on == null || on.get(i);
    }

    public void initialize(translator Tr, editField[] fields, editObjectType[] types, Attribute[] attrs, String[] def_val) {
        field = fields;
        eot = types;
        nullv = def_val;
        s_value = def_val.clone();
        h_value = new String[fields.length];
        for (int i = 0; i < h_value.length; i++) h_value[i] = "";
        for (int a = 0; attrs != null && a < attrs.length; a++) {
            boolean found = false;
            for (int i = 0; i < field.length; i++)
                if (translator.equals(attrs[a].name, field[i].key)) {
                    s_value[i] = field[i].encoded ? decode(attrs[a].value) : attrs[a].value;
                    found = true;
                }
            int k = attrs[a].name.lastIndexOf('_');
            for (int i = 0; !found && k > 0 && i < field.length; i++)
                if (field[i].hkey >= 0 && translator.equals(attrs[a].name.substring(0, k), field[i].key)) h_value[i] = attrs[a].value;
        }
        updateInfo(Tr);
    }

    /** The fields that differ from their unset value, as name='value' pairs separated by sep. */
    public String toString(String sep, translator Tr) {
        BitSet on = enabled(Tr);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < field.length; i++) {
            if (!shown(on, i)) continue;
            String v = s_value[i] == null ? "" : s_value[i];
            if (!v.equals(nullv[i]) || i == 0) {
                if (sb.length() > 0) sb.append(sep);
                sb.append(Tr.getTr(field[i].key)).append("='")
                  .append(Attribute.encodeQuotes(field[i].encoded ? encode(v) : v)).append("'");
            }
            if (field[i].hkey >= 0 && h_value[i].length() > 0)
                sb.append(sep).append(Tr.getTr(field[i].key)).append('_').append(Tr.getTr(field[i].hkey))
                  .append("='").append(Attribute.encodeQuotes(h_value[i])).append("'");
        }
        return sb.toString();
    }

    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String s) {
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
