/*
 * Edit panel whose two newObject overloads create animConfig objects: one from two strings
 * together with the inherited Tr, the other with a translator passed in by the caller.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.animConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Panel;

public class animEP extends editPanel {

	public
	animEP(Descartes D, configEdit ce, Panel parent) {
		super(D, ce, parent);
	}

	public editObject
	newObject(String c, String v) {
		return new animConfig(Tr, c, v);
	}

	public editObject
	newObject(translator c, String v) {
		return new animConfig(c, v);
	}
}
