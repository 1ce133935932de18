/*
 * Edits one scene element at a time through one mjaPair widget per field, stacked in a scrolling
 * column. The constructor asks the subclass for a blank element only to learn the field list and
 * size the widgets. setInfo loads an element's texts into the widgets, translating choice values
 * into the current language. resetEnabling then enables only the fields that the element's type
 * marks and that are not fixed. getInfo writes the widgets back as a name='value' list, and
 * newObject(Tr, attrs) turns that list into the element that replaces eO; reset relabels the
 * widgets for a new language.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.mjaPair;
import com.torvotia.lang.Expl;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.BitSet;
import java.util.Vector;

import org.sydavio.matem.Attribute;

/**
 * The fields of the element chosen in a list, one widget each, enabled by its type's fields;
 * getInfo makes the element again from them.
 */
public abstract class editPanel extends Panel {

    protected Descartes D;
    protected configEdit parent;
    protected translator Tr;
    protected mjaPair[] mp;
    protected editObject eO;
    private editField[] field;

    public editPanel(Descartes D, configEdit ce, Component P) {
        this.D = D;
        parent = ce;
        Tr = D.Tr;
        // The blank element from empty attributes exists only to supply the field list, so mp is
        // sized once here; the loops in setInfo also stop at field.length.
        field = newObject(Tr, "").field;
        mp = new mjaPair[field.length];
        Panel G = new Panel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        // With gridx 0 and the default relative gridy, each pair goes in the row below the last,
        // and weightx with HORIZONTAL fill stretches it to the panel's width.
        for (int i = 0; i < field.length; i++) G.add(mp[i] = new mjaPair(P, field[i].kind, field[i].size, field[i].chvalues, field[i].hkey), g);
        ScrollPane sp = new ScrollPane();
        sp.add(G);
        setLayout(new java.awt.BorderLayout());
        add("Center", sp);
    }

    public abstract editObject newObject(String type, String id);

    public abstract editObject newObject(translator Tr, String attrs);

    /** Labels and enabling again, as when the panel is shown. */
    void reset() {
        for (int i = 0; i < mp.length; i++) mp[i].setLabel(Tr.getTr(field[i].key));
        resetEnabling();
    }

    /** The widgets of the fields of the element's type are enabled. */
    protected void resetEnabling() {
        // With no element shown, the empty BitSet together with the eO check below leaves every
        // widget disabled.
        BitSet on = eO == null ? new BitSet() : eO.eot[eO.getTypeIndex(Tr)].attributes;
        // A fixed field stays disabled even when its type marks it, so getInfo keeps its stored
        // text.
        for (int i = 0; i < mp.length; i++) mp[i].setEnabled(eO != null && (on.get(i) && !field[i].isFixed));
    }

    /** Shows an element (null for none). */
    public void setInfo(translator Tr, editObject o) {
        this.Tr = Tr;
        eO = o;
        // When o is null the previous field list is kept, so the loop below can still clear each
        // widget with "".
        if (o != null) field = o.field;
        for (int i = 0; i < mp.length && i < field.length; i++) {
            String value = o == null ? "" : o.s_value[i];
            Vector v = new Vector();
            if (field[i].chvalues != null) {
                for (int k = 0; k < field[i].chvalues.length; k++) {
                    v.addElement(Tr.getTr(field[i].chvalues[k]));
                    // a value in another language is shown in this one
                    if (translator.equals(value, field[i].chvalues[k])) value = Tr.getTr(field[i].chvalues[k]);
                }
                // The options are the translated words, and the matching value was switched to the
                // same word above, so the widget can find it among them.
                mp[i].setOptions(v);
            } else if (field[i].key == 138 && field[i].kind == 5) {
                // the space choice lists the scene's spaces
                for (int k = 0; k < parent.getConfig().sc.length; k++) v.addElement(parent.getConfig().sc[k].getName());
                mp[i].setOptions(v);
            }
            // The element's own explanation is taken in the active language; when it is missing or
            // empty, the field's name is shown instead.
            String e = o != null && o.expl != null && i < o.expl.length ? Expl.get(o.expl[i], Tr.getActiveLanguage()) : "";
            mp[i].setExplanation(e.length() > 0 ? e : Tr.getTr(field[i].key), Tr.getTr(200));
            mp[i].setInfo(Tr.getTr(field[i].key), value);
        }
        resetEnabling();
    }

    /** The element as its fields now say, or null when none is shown. */
    public editObject getInfo() {
        if (eO == null) return null;
        BitSet on = eO.eot[eO.getTypeIndex(Tr)].attributes;
        String s = "";
        for (int i = 0; i < mp.length; i++) {
            // A disabled or fixed field keeps the element's stored text, so anything typed into a
            // widget that the type does not use is dropped.
            String v = on.get(i) && !field[i].isFixed ? mp[i].getInfo(Tr) : eO.s_value[i];
            // An enabled yes/no field is written as one of two words: Tr.getTr(4) when the text
            // reads as true, "no" for anything else.
            if (field[i].kind == 0 && on.get(i)) v = translator.isTrue(v) ? Tr.getTr(4) : "no";
            // Encoded fields are written as Base64 because initialize decodes them when the new
            // element is built.
            if (field[i].encoded) v = editObject.encode(v);
            // Every field is written, even one left at its unset value, unlike
            // editObject.toString.
            s += Tr.getTr(field[i].key) + "='" + Attribute.encodeQuotes(v) + "' ";
        }
        // Companion values go out as key_hkey names; initialize splits such a name at its last
        // underscore to find the field.
        for (int i = 0; i < mp.length; i++)
            if (field[i].hkey >= 0 && eO.h_value[i].length() > 0)
                s += Tr.getTr(field[i].key) + "_" + Tr.getTr(field[i].hkey) + "='" + Attribute.encodeQuotes(eO.h_value[i]) + "' ";
        // eO becomes the rebuilt element, so the next resetEnabling or getInfo works from what was
        // just read.
        eO = newObject(Tr, s);
        return eO;
    }
}
