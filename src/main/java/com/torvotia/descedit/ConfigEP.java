/*
 * Space edit panel bound to a ConfigDescartesJSEditorFrame target. Its factory methods create
 * spaceConfig objects whose getNumTypes override returns 1, so every object built here reports a
 * single type. The two overloads differ only in which spaceConfig constructor they call.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.spaceConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;

class ConfigEP extends spaceEP {

	final ConfigDescartesJSEditorFrame target;

	ConfigEP(
		ConfigDescartesJSEditorFrame target,
		Descartes D,
		configEdit ce,
		Component parent
	) {
		super(D, ce, parent);
		this.target = target;
	}



	@Override
	public editObject newObject(String value, String info) {
		return new spaceConfig(D.Tr, value, info) {

				// only a single space type is offered here
				@Override
				public int getNumTypes() {
					return 1;
				}
		};
	}

	@Override
	public editObject newObject(translator c, String v) {
		// Same single-type override as the other overload, here used with the translator-based
		// constructor.
		return new spaceConfig(c, v) {

				@Override
				public int getNumTypes() {
					return 1;
				}
		};
	}
}
