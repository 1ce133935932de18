/*
 * Editor pane for control configurations that narrows the inherited control setup to five types.
 * Objects given to setInfo are first rebuilt as ControlEditObject from their text form, so the
 * pane edits this restricted variant. Each ControlEditObject replaces the choice lists of the gui,
 * region and action fields, and keeps copies of the first five type descriptors with some
 * attributes cleared. resetEnabling then turns the space and expression fields back on for one
 * type, after the superclass has set field enabling.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.descedit.configEdit;
import com.torvotia.descedit.controlEP;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.util.BasicStr;

import java.awt.Component;
import java.util.BitSet;

public class ControlsEditorPane extends controlEP {
  static final private long serialVersionUID=-3546562749599195186L;

  public ControlsEditorPane(Descartes _D,configEdit _cfge,Component _chC) {
    super(_D,_cfge,_chC);
  }

  public void setInfo(translator Tr,editObject off) {
    // A foreign object is written out with toString(" ",Tr) and parsed back through newObject, so
    // its values carry over but it gains this pane's field and type setup; null goes straight to
    // the superclass.
    if (off!=null && !(off instanceof ControlEditObject)) off=newObject(Tr,off.toString(" ",Tr));
    super.setInfo(Tr,off);
  }

  public editObject newObject(String t,String args) {
    return new ControlEditObject(D.Tr,t,args);
  }

  public editObject newObject(translator Tr,String args) {
    return new ControlEditObject(Tr,args);
  }

  /**
   * Editor de configuración de controles.
   */
  class ControlEditObject extends controlConfig {

    /**
     * Defaults by type index, aligned with the five descriptors kept in eot and with getNumTypes.
     */
    private String[] defaultExpresion= {"n?","g?","t?","a?","v?"};

    public ControlEditObject(translator Tr,String t,String args) {
      super(Tr,t,args);
      overwriteCfg();
    }

    public ControlEditObject(translator Tr,String args) {
      super(Tr,args);
      overwriteCfg();
    }

    private void overwriteCfg() {
      field[ixgui].chvalues=new int[]{
        204,
        205,
        206,
        207,
        215
      };

      field[ixregion].chvalues=regions;
      field[ixaction].chvalues=new int[]{
        195,219,100,39,132,213,273
      };

      // Each copied descriptor gets a cloned BitSet, so the clears below leave the inherited
      // descriptors unchanged.
      editObjectType[] cieot = new editObjectType[]{
        new editObjectType(eot[0].defaultExpresion,(BitSet)eot[0].attributes.clone()),
        new editObjectType(eot[1].defaultExpresion,(BitSet)eot[1].attributes.clone()),
        new editObjectType(eot[2].defaultExpresion,(BitSet)eot[2].attributes.clone()),
        new editObjectType(eot[3].defaultExpresion,(BitSet)eot[3].attributes.clone()),
        new editObjectType(eot[4].defaultExpresion,(BitSet)eot[4].attributes.clone())
      };

      // Type 0 hides the ixtooltip, ixexpl and ixmsgloc fields; type 1 hides ixtext, ixdecimals,
      // ixfixed, ixtrace, ixtooltip and ixexpl.
      int ty=0;
      cieot[ty].attributes.clear(controlConfig.ixtooltip);
      cieot[ty].attributes.clear(controlConfig.ixexpl);
      cieot[ty].attributes.clear(controlConfig.ixmsgloc);
      ty++;
      cieot[ty].attributes.clear(controlConfig.ixtext);
      cieot[ty].attributes.clear(controlConfig.ixdecimals);
      cieot[ty].attributes.clear(controlConfig.ixfixed);
      cieot[ty].attributes.clear(controlConfig.ixtrace);
      cieot[ty].attributes.clear(controlConfig.ixtooltip);
      cieot[ty].attributes.clear(controlConfig.ixexpl);

      // eot now holds only five descriptors, so inherited types past index 4 are no longer
      // offered.
      eot=cieot;
    }

    public int getNumTypes() {return defaultExpresion.length;}
    public String getType(translator Tr,int i) {return Tr.getTr(data.ctrlix[i]);}
    public String getDefaultExpresion(translator Tr,int i) {return defaultExpresion[i];}
    public String getListTitle(translator Tr) {return "Controles";}
    public String getTypesInfo(translator Tr) {return Tr.getTr(92);}
    public int getTypeIndex(translator Tr) {
      // Returns the position of type in data.ctrlix, or 0 when it is not found.
      for (int i=0;i<data.ctrlix.length;i++) if (type==data.ctrlix[i]) return i;
      return 0;
    }
  }

  /**
   * Activa campos disponibles para cada tipo
   */
  protected void resetEnabling() {
    super.resetEnabling();

    if (eO instanceof controlConfig) {
      String typeS = BasicStr.trim(((controlConfig)eO).s_value[controlConfig.ixtype],' ');
      
      // The space and expression fields are enabled only when the type text, trimmed of spaces,
      // matches translator code 96; super.resetEnabling has already set every other field.
      if (translator.equals(typeS,96)) {
        mp[controlConfig.ixspace].setEnabled(true);
        mp[controlConfig.ixexpr].setEnabled(true);
      }
    }
  }
}
