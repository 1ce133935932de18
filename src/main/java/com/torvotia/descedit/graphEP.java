/*
 * Builds graphR2Config elements for the panel. The type-and-expression form writes both into a
 * name='value' list under the translator's words for keys 56 and 55, and then parses it like any
 * attribute text.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.graphR2Config;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;

/** Edits a 2D graph. */
public class graphEP extends editPanel {

    public graphEP(Descartes D, configEdit ce, Component parent) {
        super(D, ce, parent);
    }

    public editObject newObject(String type, String expr) {
        return new graphR2Config(Tr, Tr.getTr(56) + "='" + type + "' " + Tr.getTr(55) + "='" + expr + "'", "");
    }

    public editObject newObject(translator Tr, String attrs) {
        return new graphR2Config(Tr, attrs, "");
    }
}
