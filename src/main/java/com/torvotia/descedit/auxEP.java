/*
 * Edit panel whose newObject overloads build auxConfig entries, either from a name and a value
 * together with the inherited Tr, or from a given translator and a value that Attribute.parse has
 * converted first.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.auxConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;

import org.sydavio.matem.Attribute;

public class auxEP extends editPanel {

	public auxEP(Descartes D, configEdit ce, Component parent) {
		super(D, ce, parent);
	}

	public editObject newObject(String name, String value) {
		return new auxConfig(Tr, name, value);
	}

	public editObject newObject(translator t, String value) {
		return new auxConfig(t, Attribute.parse(value));
	}
}
