/*
 * Gathers every part of a scene's configuration and converts between it and the applet's named
 * params. The params constructor reads the single settings first. It then reads each numbered
 * family of params up to the first missing number and builds one element per param. Last, it
 * expands the macro graphs into macroAux and macroGraphs from files beside the code base.
 * toAppletParams walks the same parts back into an attribute list, and cloneConfig copies each
 * element by writing it to text and parsing it again.
 */
package com.torvotia.descartes;

import com.torvotia.lang.translator;
import com.torvotia.util.BasicStr;

import java.util.Vector;

import org.sydavio.matem.Attribute;

/**
 * A scene's configuration as read from its params: spaces E_01.., controls C_01.., auxiliaries
 * A_01.., 2D graphs G_01.., 3D graphs S_01.., the animation, the four buttons, the region sizes,
 * the language, the name and the LMS course and unit. toAppletParams gives the params back.
 */
public class config {

    /**
     * All element arrays start empty rather than null, so the loops over them need no null check.
     */
    public spaceConfig[] sc = new spaceConfig[0];
    public controlConfig[] cc = new controlConfig[0];
    public auxConfig[] auxiliar = new auxConfig[0];
    public graphR2Config[] gR2c = new graphR2Config[0];
    public graphR3Config[] gR3c = new graphR3Config[0];
    public animConfig animC;
    /**
     * One flag per button. Each is read from the param named by code 36 + i and written back under
     * the same name.
     */
    public boolean[] buttonVisible = new boolean[4];
    /**
     * Only positive sizes are written back, so 0 means the region is left out.
     */
    public int rows_north, rows_south, width_east, width_west;
    /**
     * Index into the five language codes used by toAppletParams, taken from the translator's
     * active language.
     */
    public int language;
    public String name = "", course = "", unit = "", s_applet = "";
    public boolean applied, useLMS;

    private translator Tr;
    private Descartes D;
    /** What the macros bring: their auxiliaries and graphs, under the macro's name. */
    Vector macroAux = new Vector(), macroGraphs = new Vector();

    /** A new config for D: one R2 space and nothing else. */
    public config(Descartes D) {
        this(D, false);
    }

    /** With params, the config the scene's params give. */
    public config(Descartes D, boolean params) {
        Tr = D.Tr;
        this.D = D;
        language = Tr.getActiveLanguage();
        // Both branches start from one R2 space E1 and an empty animation, so a config without
        // params keeps just these.
        sc = new spaceConfig[] {new spaceConfig(Tr, "R2", "E1")};
        animC = new animConfig(Tr, "");
        // Without params the config stops here and keeps the defaults above.
        if (!params) return;
        name = str(D.getParameter(Tr.getTr(20)));
        course = str(D.getParameter(Tr.getTr(221)));
        unit = str(D.getParameter(Tr.getTr(220)));
        useLMS = BasicStr.hasContent(course);
        // Param names come from the translator, so the names looked up depend on the active
        // language.
        for (int i = 0; i < 4; i++) buttonVisible[i] = translator.isTrue(D.getParameter(Tr.getTr(36 + i)));
        rows_north = BasicStr.parseInteger(D.getParameter(Tr.getTr(187)), 0, 0);
        rows_south = BasicStr.parseInteger(D.getParameter(Tr.getTr(188)), 0, 0);
        width_east = BasicStr.parseInteger(D.getParameter(Tr.getTr(189)), 0, 0);
        width_west = BasicStr.parseInteger(D.getParameter(Tr.getTr(190)), 0, 0);
        Vector v = params(D, "E");
        // The array has at least one slot. With no E_ params it still holds the default E1;
        // otherwise the loop below overwrites slot 0 with the first param.
        sc = new spaceConfig[Math.max(1, v.size())];
        sc[0] = new spaceConfig(Tr, "R2", "E1");
        for (int i = 0; i < v.size(); i++) sc[i] = new spaceConfig(Tr, (String)v.elementAt(i));
        v = params(D, "C");
        cc = new controlConfig[v.size()];
        for (int i = 0; i < cc.length; i++) cc[i] = new controlConfig(Tr, (String)v.elementAt(i));
        v = params(D, "A");
        auxiliar = new auxConfig[v.size()];
        // Auxiliaries and 3D graphs receive parsed attributes, while spaces, controls and 2D
        // graphs receive the raw text.
        for (int i = 0; i < auxiliar.length; i++) auxiliar[i] = new auxConfig(Tr, Attribute.parse((String)v.elementAt(i)));
        v = params(D, "G");
        gR2c = new graphR2Config[v.size()];
        for (int i = 0; i < gR2c.length; i++) gR2c[i] = new graphR2Config(Tr, (String)v.elementAt(i), "");
        v = params(D, "S");
        gR3c = new graphR3Config[v.size()];
        for (int i = 0; i < gR3c.length; i++) gR3c[i] = new graphR3Config(Tr, Attribute.parse((String)v.elementAt(i)));
        // The raw param is kept so that active shows whether it was given at all, while str passes
        // an empty string instead of null to the constructor.
        String a = D.getParameter(Tr.getTr(78));
        animC = new animConfig(Tr, str(a));
        animC.active = BasicStr.hasContent(a);
        // Runs last because it reads the 2D graphs built just above.
        applyMacros();
    }

    /**
     * Used only by cloneConfig, which sets every field itself.
     */
    private config() {
    }


    private static String str(String s) {
        return s == null ? "" : s;
    }

    /** The params prefix_01, prefix_02, ... up to the first that is missing. */
    private static Vector params(Descartes D, String prefix) {
        Vector v = new Vector();
        // Names are the prefix, an underscore and a two-digit number counted from 1, such as E_01
        // and E_02. The first name without content stops the scan, so E_03 is never read when E_02
        // is missing.
        for (int i = 1; BasicStr.hasContent(D.getParameter(prefix + "_" + BasicStr.IntegerToString(i, 2))); i++)
            v.addElement(D.getParameter(prefix + "_" + BasicStr.IntegerToString(i, 2)));
        return v;
    }

    public boolean hasMacros() {
        // Code 162 is the last entry of graphR2Config.graphix, and config treats that kind as a
        // macro.
        for (int i = 0; i < gR2c.length; i++) if (gR2c[i].type == 162) return true;
        return false;
    }

    private static String rename(String e, Vector ids, String name) {
        // An id is replaced only as a whole name: not after a word character or a dot, and not
        // before a word character. Pattern.quote makes the id match literally. With ids [a] and
        // name m, the text a+ba+x.a becomes m.a+ba+x.a.
        for (int j = 0; j < ids.size(); j++)
            e = e.replaceAll("(?<![\\w.])" + java.util.regex.Pattern.quote((String)ids.elementAt(j)) + "(?![\\w])", name + "." + ids.elementAt(j));
        return e;
    }

    /** A text with its [expressions] renamed and the rest as written. */
    private static String renameText(String t, Vector ids, String name) {
        // depth counts nested brackets, and only each outermost pair is cut out and renamed as a
        // whole. With ids [a] and name m, x=[a] a gives x=[m.a] a. An unmatched [ leaves
        // everything from it onward appended unrenamed.
        String s = "";
        int depth = 0, from = 0;
        for (int i = 0; i < t.length(); i++) {
            if (t.charAt(i) == '[' && depth++ == 0) { s += t.substring(from, i); from = i; }
            if (t.charAt(i) == ']' && depth > 0 && --depth == 0) { s += rename(t.substring(from, i + 1), ids, name); from = i + 1; }
        }
        return s + t.substring(from);
    }

    /**
     * Reads the file of each macro graph (beside the code base): a first line naming R2 or R3,
     * then one attribute list per line, auxiliaries and graphs, whose auxiliaries' names get the
     * macro's name (its expression) and a dot in front. A macro whose file is missing adds nothing.
     */
    public void applyMacros() {
        macroAux = new Vector();
        macroGraphs = new Vector();
        for (int i = 0; i < gR2c.length; i++) {
            if (gR2c[i].type != 162) continue;
            // The macro's expression becomes the prefix for its ids, and its file field is
            // resolved against the code base.
            String name = gR2c[i].s_value[graphR2Config.ixexpr].trim(), file = gR2c[i].s_value[graphR2Config.ixfile].trim();
            String text;
            try {
                text = com.torvotia.file.mjaFile.readURL(new java.net.URL(D.getCodeBase(), file));
            } catch (Exception e) {
                // A failed read is reported and that macro skipped, so the other macros are still
                // read.
                System.out.println("macro " + name + ": " + e.getMessage());
                continue;
            }
            // The first text line is the R2/R3 header, and both passes below start after it.
            String[] lines = text.split("\n");
            Vector ids = new Vector();
            // The first pass collects every id before any renaming, so a line may use an id
            // defined further down. An id such as f(x) is cut to f.
            for (int k = 1; k < lines.length; k++) {
                String id = Attribute.getValue(Attribute.parse(lines[k]), Tr.getTr(163)).trim();
                if (id.indexOf('(') > 0) id = id.substring(0, id.indexOf('('));
                if (id.length() > 0) ids.addElement(id);
            }
            for (int k = 1; k < lines.length; k++) {
                if (lines[k].trim().length() == 0) continue;
                Attribute[] a = Attribute.parse(lines[k]);
                // Names are renamed in the values; a text keeps its words and renames inside [ ].
                for (int n = 0; n < a.length; n++)
                    a[n].value = translator.equals(a[n].name, 63) ? renameText(a[n].value, ids, name) : rename(a[n].value, ids, name);
                // A line whose type word names a kind of auxiliary becomes an auxiliary; any other
                // line becomes a 2D graph.
                if (Tr.getIndex(auxConfig.auxix, Tr.getValue(a, 56), -1) >= 0) {
                    macroAux.addElement(new auxConfig(Tr, a));
                } else {
                    graphR2Config g = new graphR2Config(Tr, a, "");
                    // Each graph from a macro is drawn in the space of the macro graph that
                    // brought it.
                    g.s_value[graphR2Config.ixspace] = gR2c[i].s_value[graphR2Config.ixspace];
                    macroGraphs.addElement(g);
                }
            }
        }
    }

    /**
     * Writes the name only when it is non-empty, the language always, each visible button with the
     * word for code 4, and the sizes only when positive. Every element is written under its prefix
     * and its 1-based two-digit number, and the animation only when active.
     */
    public Attribute[] toAppletParams(translator Tr) {
        Vector v = new Vector();
        if (BasicStr.hasContent(name)) v.addElement(new Attribute(Tr.getTr(20), name));
        // Indexes a five-entry array, so a language outside 0 to 4 throws.
        v.addElement(new Attribute("language", new String[] {"es", "en", "ca", "eu", "gl"}[language]));
        for (int i = 0; i < 4; i++) if (buttonVisible[i]) v.addElement(new Attribute(Tr.getTr(36 + i), Tr.getTr(4)));
        int[] sizes = {rows_north, rows_south, width_east, width_west};
        for (int i = 0; i < 4; i++) if (sizes[i] > 0) v.addElement(new Attribute(Tr.getTr(187 + i), "" + sizes[i]));
        add(v, "E", sc, Tr);
        add(v, "C", cc, Tr);
        add(v, "A", auxiliar, Tr);
        add(v, "G", gR2c, Tr);
        add(v, "S", gR3c, Tr);
        if (animC != null && animC.active) v.addElement(new Attribute(Tr.getTr(78), animC.toString(" ", Tr)));
        Attribute[] a = new Attribute[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * Numbers the elements from 01 in array order, so moving an element changes the name of its
     * param.
     */
    private static void add(Vector v, String prefix, com.torvotia.descgui.edit.editObject[] e, translator Tr) {
        for (int i = 0; i < e.length; i++)
            v.addElement(new Attribute(prefix + "_" + BasicStr.IntegerToString(i + 1, 2), e[i].toString(" ", Tr)));
    }

    /** A copy made through the text of each element. */
    public config cloneConfig() {
        // The macro vectors are shared with the copy, not copied. Every element is rebuilt, and
        // each other field is assigned.
        config c = new config();
        c.Tr = Tr;
        c.D = D;
        c.macroAux = macroAux;
        c.macroGraphs = macroGraphs;
        c.sc = new spaceConfig[sc.length];
        for (int i = 0; i < sc.length; i++) c.sc[i] = new spaceConfig(Tr, sc[i].toString(" ", Tr));
        c.cc = new controlConfig[cc.length];
        // Controls are copied through their own method, and the other elements through toString
        // and parsing.
        for (int i = 0; i < cc.length; i++) c.cc[i] = cc[i].cloneControlConfig();
        c.auxiliar = new auxConfig[auxiliar.length];
        for (int i = 0; i < auxiliar.length; i++) c.auxiliar[i] = new auxConfig(Tr, Attribute.parse(auxiliar[i].toString(" ", Tr)));
        c.gR2c = new graphR2Config[gR2c.length];
        for (int i = 0; i < gR2c.length; i++) c.gR2c[i] = new graphR2Config(Tr, gR2c[i].toString(" ", Tr), "");
        c.gR3c = new graphR3Config[gR3c.length];
        for (int i = 0; i < gR3c.length; i++) c.gR3c[i] = new graphR3Config(Tr, Attribute.parse(gR3c[i].toString(" ", Tr)));
        c.animC = new animConfig(Tr, animC.toString(" ", Tr));
        c.animC.active = animC.active;
        // A fresh array, so changing a button flag in the copy leaves the original unchanged.
        c.buttonVisible = buttonVisible.clone();
        c.rows_north = rows_north;
        c.rows_south = rows_south;
        c.width_east = width_east;
        c.width_west = width_west;
        c.language = language;
        c.name = name;
        c.course = course;
        c.unit = unit;
        c.s_applet = s_applet;
        c.applied = applied;
        c.useLMS = useLMS;
        return c;
    }
}
