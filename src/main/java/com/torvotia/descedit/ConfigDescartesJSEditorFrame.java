/*
 * Subclass of configEdit that passes both constructor arguments unchanged to its superclass.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;

public class ConfigDescartesJSEditorFrame extends configEdit {

	public ConfigDescartesJSEditorFrame(Descartes DI, Object o) {
		super(DI, o);
	}
}
