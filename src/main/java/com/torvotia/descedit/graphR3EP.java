/*
 * Builds graphR3Config elements. Unlike the 2D panel, it hands the type and the expression
 * straight to the constructor and parses attribute text with Attribute.parse before passing it on.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.graphR3Config;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;

import org.sydavio.matem.Attribute;

/** Edits a 3D graph. */
public class graphR3EP extends editPanel {

    public graphR3EP(Descartes D, configEdit ce, Component parent) {
        super(D, ce, parent);
    }

    public editObject newObject(String type, String expr) {
        return new graphR3Config(Tr, type, expr);
    }

    public editObject newObject(translator Tr, String attrs) {
        return new graphR3Config(Tr, Attribute.parse(attrs));
    }
}
