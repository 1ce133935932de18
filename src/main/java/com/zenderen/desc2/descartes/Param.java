/*
 * Holds one spinner parameter as raw expression strings. The single-argument constructor gives
 * three special ids (the one matched by data.equals(id, 5), Ox/O.x and Oy/O.y) hidden defaults in
 * region 50. The three-argument constructor then overrides these from an attribute string,
 * toString writes them back, and makeSpinner sets the variable and builds a Spinner.
 */
package com.zenderen.desc2.descartes;

import com.torvotia.descgui.Spinner;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import org.sydavio.matem.Attribute;

public class Param {
	/**
	 * Empty min and max strings are passed to Spinner unchanged.
	 */
	public String id, name = "", s_v = "0", s_p = "2", s_vincr = "0.1", s_vmin="", s_vmax="", s_notexp ="";
	public boolean visible = true;
	public int region = 51; 
	Param(int index, String id) {
		this.id = id;
		name = id;
		// The matched id becomes "escala" with a localised name, and its increment scales with its
		// value: at 48 one step is 4.8.
		if(data.equals(id, 5)) {
			this.id = "escala";
			name = data.newName[index][106];
			region = 50;
			s_v = "48";
			s_p = "4*(escala<10)";
			s_vincr = "0.1*escala";
			s_vmin = "0.001";
			s_vmax = "1000000";
			visible = false;
		} 
		// Both spellings match case-insensitively, and id and name are normalised to "Ox" and
		// "O.x".
		if(id.equalsIgnoreCase("Ox") || id.equalsIgnoreCase("O.x")) {
			this.id = "Ox";
			name = "O.x";
			region = 50;
			s_v = "0";
			s_p = "0";
			s_vincr = "100";
			visible = false;
		} 
		if(id.equalsIgnoreCase("Oy") || id.equalsIgnoreCase("O.y")) {
			this.id = "Oy";
			name = "O.y";
			region = 50;
			s_v = "0";
			s_p = "0";
			s_vincr = "100";
			visible = false;
		}
	}
	Param(int index, String n, String s) {
		this(index, n);
		Attribute[] A = Attribute.parse(s);
		s_p = data.getValue(index, A, 17, s_p);		
		s_v = data.getValue(index, A, 60, s_v);
		s_vincr = data.getValue(index, A, 40, s_vincr);
		s_vmin = data.getValue(index, A, 41, s_vmin);
		s_vmax = data.getValue(index, A, 42, s_vmax);
		s_notexp = data.getValue(index, A, 114, s_notexp);		
		// The region attribute is looked up in data.regix; the current region is the fallback.
		region = data.getIndex(data.regix, index,  data.getValue(index, A, 49), region);	
		visible = data.isNotFalse(data.getValue(index, A, 9, data.booleanName(index, visible)));
		String nm = data.getValue(index, A, 7);
		// Only a non-empty name attribute replaces the id-derived name.
		if(BasicStr.hasContent(nm)) name = nm;
	}
	public String toString(String defParam, int defValue) {
		String s;
		s = data.toString(defParam, defValue, 60, "'" + s_v + "'", "0");
		s += data.toString(defParam, defValue, 17, "'" + s_p + "'", "2");
		s += data.toString(defParam, defValue, 40, "'" + s_vincr + "'", "0.1");
		s += data.toString(defParam, defValue, 41, "'" + s_vmin + "'");
		s += data.toString(defParam, defValue, 42, "'" + s_vmax + "'");
		s += data.toString(defParam, defValue, 7, name, id);
		s += data.toString(defParam, defValue, 49, data.newName[defValue][region], data.newName[defValue][51]);
		s += data.toString(defParam, defValue, 9, data.booleanName(defValue, visible), data.newName[defValue][4]);			
		s += data.toString(defParam, defValue, 114, "'" + s_notexp + "'", "");			
		return s.trim();
	}
	Spinner makeSpinner(Parser p) { 
		// The variable gets the evaluated initial value before the Spinner exists, with 0.0 passed
		// to Analyse as its default.
		p.Var(id).r = p.Analyse(s_v, 0.0).Evaluate(0);
		return new Spinner(p, name, id, s_p, s_v, s_vincr, s_vmin, s_vmax, visible, s_notexp); 
	}
}
