/*
 * Edit panel for controlConfig entries. newObject builds them either from strings or from a
 * translator. The mp entry at controlConfig.ixtype is disabled from construction, and reset
 * refreshes the space options.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.util.Vector;

public class controlEP extends editPanel {

	public
	controlEP(Descartes D, configEdit ce, Component parent) {
		super(D, ce, parent);
		mp[controlConfig.ixtype].setEnabled(false);
	}

	public editObject
	newObject(String name, String value) {
		return new controlConfig(Tr, name, value);
	}

	public editObject
	newObject(translator c, String v) {
		return new controlConfig(c, v);
	}

	void reset() {
		super.reset();
		// The current space is read before setOptions replaces the options and is restored
		// afterwards if one was set, so a reset keeps the selection.
		String space = mp[controlConfig.ixspace].getInfo(Tr);
		Vector v = new Vector();
		// Adds one option per entry of the parent config's sc array, in array order, taking each
		// entry's name.
		for (int i=0; i < parent.getConfig().sc.length; ++i)
			v.addElement(parent.getConfig().sc[i].getName());
		mp[controlConfig.ixspace].setOptions(v);
		if (space != null)
			mp[controlConfig.ixspace].setInfo(space);
	}
}
