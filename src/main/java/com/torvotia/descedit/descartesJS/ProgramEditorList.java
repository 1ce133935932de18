/*
 * Program list that protects its leading rows. Rows of type code 106 cannot be deleted, duplicated
 * or moved, up steps are ignored for the first three rows, and only type code 212 can be added.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.auxConfig;
import com.torvotia.descedit.auxEL;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Lista de configuración del programa.
 */
public class ProgramEditorList extends auxEL {
  static final private long serialVersionUID=3558681830133825220L;

  public ProgramEditorList(Frame f,Component chC,ProgramEditorPane eP) {
    super(f,chC,eP);
    // These controls start disabled until a row is picked with the mouse.
    B_delete.setEnabled(false);
    B_duplicate.setEnabled(false);
    sc.setEnabled(false);
  }

  public void setInfo(translator Tr,editObject[] fV) {
    super.setInfo(Tr,fV);
    setTitle("Programa");
    eTF.removeTypes();
    // The add-type chooser is emptied and refilled with one type, code 212, with default "e?".
    int[] types=new int[]{212};
    String[] defexpr=new String[]{"e?"};
    for (int i=0;i<types.length;i++) eTF.addType(Tr.getTr(types[i]),defexpr[i]);
  }

  /**
   * Key events are swallowed here, so the superclass key handling never runs.
   */
  public void keyTyped(KeyEvent evt) {}
  public void keyPressed(KeyEvent evt) {}
  public void keyReleased(KeyEvent evt) {}

  public void mouseReleased(MouseEvent evt) {
    boolean ret=true;
    if (evt.getSource()==pl) {
      // The buttons are re-enabled for any other row or any other event source.
      if (((auxConfig)pV.get(pl.getSelectedIndex())).type==106) ret=false;
    }
    B_delete.setEnabled(ret);
    B_duplicate.setEnabled(ret);
    sc.setEnabled(ret);
    super.mouseReleased(evt);
  }

  public void mousePressed(MouseEvent evt) {
    if (evt.getSource()==sc) {
      // A press in the upper half counts as up: with index 2 selected it is dropped, and with
      // index 3 it goes on to the superclass.
      boolean lim=(evt.getY()<sc.getSize().height/2);
      final int ix=pl.getSelectedIndex();
      if (lim && ix<3) return;
    }
    super.mousePressed(evt);
  }

  protected synchronized void spinStep() {
    // The same guard applies to repeated steps while sc is held up.
    if (sc.up && pl.getSelectedIndex()<3) return;
    super.spinStep();
  }
}
