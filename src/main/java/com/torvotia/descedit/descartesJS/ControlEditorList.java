/*
 * List of control configurations whose add step post-processes controls of type code 97.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.controlConfig;
import com.torvotia.descedit.controlEL;
import com.torvotia.descedit.controlEP;
import com.torvotia.descedit.editList;
import com.torvotia.descgui.edit.editObject;

import java.awt.Component;
import java.awt.Frame;

/**
 * Lista que almacena las configuraciones de los controles.
 */
public class ControlEditorList extends controlEL {
  public ControlEditorList(Frame f,Component chC,controlEP eP,editList l) {
    super(f,chC,eP,l);
  }

  protected editObject addnew(boolean copy) {
    controlConfig np=(controlConfig)super.addnew(copy);
    // For type 97 the object at the end of pV is removed twice, then redoList redraws from the
    // shortened pV; a null result is returned untouched.
    if (np!=null && np.type==97) {
      pV.remove(pV.lastElement());
      pV.remove(pV.lastElement());
      redoList();
    }
    return np;
  }
}
