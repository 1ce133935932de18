/*
 * Editor pane for spaces that offers three types named by fixed strings rather than translated
 * codes. Each Space2DEditObject rebuilds its type descriptors from inherited ones and clears some
 * attribute bits per type. getTypeIndex maps the stored type text back to an index.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.spaceConfig;
import com.torvotia.descedit.configEdit;
import com.torvotia.descedit.spaceEP;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.util.BitSet;

public class SpaceEditorPane extends spaceEP {

	public SpaceEditorPane(Descartes _D, configEdit _cfge, Component _chC) {
		super(_D, _cfge, _chC);
	}

	public editObject newObject(String t, String args) {
		return new Space2DEditObject(D.Tr, t, args);
	}

	public editObject newObject(translator Tr, String args) {
		return new Space2DEditObject(Tr, args);
	}

	class Space2DEditObject extends spaceConfig {
		/**
		 * Index i of types, defaultExpresion and eot describes the same type; getType returns
		 * these names untranslated.
		 */
		final String types[] = new String[] { "R2", "AP", "HTMLIFrame" };
		private String[] defaultExpresion = { "E?", "AP?", "HF?" };

		public Space2DEditObject(translator Tr, String label, String args) {
			super(Tr, label, args);
			overwriteCfg();
		}

		public Space2DEditObject(translator Tr, String args) {
			super(Tr, args);
			overwriteCfg();
		}

		private void overwriteCfg() {
			editObjectType[] cieot = eot;
			eot = new editObjectType[types.length];

			int ty = 0;
			// The 39 only sets the starting size; or copies every bit of the inherited set, so the
			// clears affect only the copy.
			BitSet ab = new BitSet(39);
			ab.or(cieot[(ty + 0)].attributes);
			eot[ty] = new editObjectType(cieot[(ty + 0)].defaultExpresion, ab);
			eot[ty].attributes.clear(38);
			eot[ty].attributes.clear(23);
			eot[ty].attributes.clear(19);
			eot[ty].attributes.clear(20);
			ty++;
			ab = new BitSet(39);
			// For types 1 and 2 the source is ty+2, so inherited descriptors 3 and 4 are used and
			// 1 and 2 are skipped.
			ab.or(cieot[(ty + 2)].attributes);
			eot[ty] = new editObjectType(cieot[(ty + 2)].defaultExpresion, ab);
			eot[ty].attributes.clear(38);
			eot[ty].attributes.clear(12);
			eot[ty].attributes.clear(23);
			eot[ty].attributes.clear(11);
			eot[ty].attributes.clear(19);
			eot[ty].attributes.clear(20);
			eot[ty].attributes.clear(0);
			ty++;
			ab = new BitSet(39);
			ab.or(cieot[(ty + 2)].attributes);
			eot[ty] = new editObjectType(cieot[(ty + 2)].defaultExpresion, ab);
			eot[ty].attributes.clear(23);
			eot[ty].attributes.clear(19);
			eot[ty].attributes.clear(20);
			eot[ty].attributes.clear(0);
		}

		public int getNumTypes() {
			return types.length;
		}

		public String getType(translator Tr, int i) {
			return types[i];
		}

		public String getDefaultExpresion(translator Tr, int i) {
			return defaultExpresion[i];
		}

		public int getTypeIndex(translator Tr) {
			// Compares the first stored value with the names exactly; "AP" gives 1, and anything
			// unmatched prints a warning and gives 0.
			final String t=s_value[0];
			if("HTMLIFrame".equals(t)) return 2;
			if("AP".equals(t)) return 1;
			if("R2".equals(t)) return 0;
			System.out.println("SpaceEditorPane.getTypeIndex WARNING : Unknow type: "+t);
			return 0;
		}
	}
}
