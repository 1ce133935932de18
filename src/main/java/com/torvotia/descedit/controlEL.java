/*
 * Edit list for controlConfig entries that edits them through an editTextField of width 8. The
 * second constructor also links this list to a selector list through controlConfig.ixspace and
 * sets an empty filter. addnew extends the inherited behaviour for new controls of type 97.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.controlConfig;
import com.torvotia.descgui.edit.editObject;

import java.awt.Component;
import java.awt.Frame;

public
class controlEL extends editList {

	public controlEL(Frame parent, Component toFocus, controlEP eP) {
		super(toFocus, 5, 18, eP, new editTextField(parent, 8));
	}
	public controlEL(Frame parent, Component toFocus, controlEP eP, editList spaceel) {
		super(toFocus, 5, 18, eP, new editTextField(parent, 8), 
			controlConfig.ixspace);
		setSelectorEL(spaceel);
    setSelectorFilter("");
	}

	protected editObject
	addnew(boolean dupFlag) {
		controlConfig r = (controlConfig) super.addnew(dupFlag);
    // a new graphic control (type 97) also gets its ".x" and ".y" companions
    if (r != null && r.type == 97)
    {	controlConfig x = (controlConfig)
				eP.newObject(eP.D.Tr.getTr(96), r.getName()+".x"),
			y = (controlConfig)
				eP.newObject(eP.D.Tr.getTr(96), r.getName()+".y");
			// Both companions get region 54 before they are appended, and redoList then rebuilds
			// the displayed list.
			x.setRegion(54);
			y.setRegion(54);
			addElement(x);
			addElement(y);
			redoList();
			// Selects the item three places from the end, which is the new control when it sits
			// just before its two appended companions; with 10 items this is index 7.
			select(countItems()-3);
    }
		return r;
	}
}
