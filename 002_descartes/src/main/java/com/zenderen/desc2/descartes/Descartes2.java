package com.zenderen.desc2.descartes;

import com.zenderen.desc2.util.mjaStr;
import com.zenderen.nippe.D;

import java.applet.Applet;

public class Descartes2 extends Descartes implements D {
	
	private Applet AP;
	
	public void getAppletParamsFrom(Applet AP) { this.AP = AP; }

	/**
	 * Parameters come from the applet when set, otherwise from appletParams, otherwise from the
	 * superclass.
	 */
	@Override
	public String getParameter(String name) {
		if(AP!=null) return AP.getParameter(name);
		else if(appletParams()!=null) {
			String p = "";
			if(mjaStr.hasContent(name)) {
				p = (String)appletParams().get(name);
				// With appletParams, a missing name or empty value gives "".
				if(mjaStr.hasContent(p)) return p;
			}
		} else return super.getParameter(name);
		return "";
	}
	/**
	 * Descartes2 serves as its own applet.
	 */
	public Applet getApplet() { return this; }
	
	public void initAnimation() { };

	/**
	 * Space and 3D graph operations do nothing here, and their getters return null.
	 */
	public void setSpace(String s) { }
	public void removeSpaces() { }
	public void addSpace(String s) { }
	public void replaceSpace(String s, String newS) { }
	public String getSpace(String s) { return null; }
	public void deleteSpace(String s) { }
	
	public void remove3DGraphs() { }
	public void add3DGraph(String s) { }
	public void replace3DGraph(String s, String newS) { }
	public String get3DGraph(String s) { return null; }
	public void delete3DGraph(String s) { }

	public String getCode() { return super.getCode(false); }
	public String getHTMLEncodedCode() { return super.getCode(); }

}
