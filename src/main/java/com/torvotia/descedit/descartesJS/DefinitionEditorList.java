/*
 * Definition list that only relabels the inherited auxiliary list.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descedit.auxEL;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.awt.Frame;

/**
 * Lista de configuración de definiciones.
 */
public class DefinitionEditorList extends auxEL {
  static final private long serialVersionUID=3558681830133825220L;

  public DefinitionEditorList(Frame f,Component chC,DefinitionEditorPane eP) {
    super(f,chC,eP);
  }

  public void setInfo(translator Tr,editObject[] fV) {
    super.setInfo(Tr,fV);
    // Set after super.setInfo, so any title that call sets is replaced with this fixed one.
    setTitle("Definiciones");
  }
}
