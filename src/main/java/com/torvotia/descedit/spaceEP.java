/*
 * Builds spaceConfig elements. Both forms pass their arguments straight to spaceConfig, which
 * reads the attribute text itself.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.spaceConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;

/** Edits a space. */
public class spaceEP extends editPanel {

    public spaceEP(Descartes D, configEdit ce, Component parent) {
        super(D, ce, parent);
    }

    public editObject newObject(String type, String id) {
        return new spaceConfig(Tr, type, id);
    }

    public editObject newObject(translator Tr, String attrs) {
        return new spaceConfig(Tr, attrs);
    }
}
