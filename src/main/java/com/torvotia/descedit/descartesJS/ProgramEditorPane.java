/*
 * Editor pane for program entries, restricted to three types whose codes ProgramEditorList also
 * checks. setInfo rebuilds foreign objects from their text form. Each ProgramEditObject replaces
 * the action choices and keeps three inherited type descriptors.
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.auxConfig;
import com.torvotia.descedit.auxEP;
import com.torvotia.descedit.configEdit;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.util.BitSet;

import org.sydavio.matem.Attribute;

public class ProgramEditorPane extends auxEP {
  final static private long serialVersionUID=-3546562749599195186L;

  public ProgramEditorPane(Descartes _D,configEdit _cfge,Component _chC) {
    super(_D,_cfge,_chC);
  }

  public void setInfo(translator Tr,editObject off) {
    // null passes through unchanged; other foreign objects are parsed again from toString(" ",Tr).
    if (off!=null && !(off instanceof ProgramEditObject)) off=newObject(Tr,off.toString(" ",Tr));
    super.setInfo(Tr,off);
  }

  public editObject newObject(String t,String args) {
    return new ProgramEditObject(D.Tr,t,args);
  }

  public editObject newObject(translator Tr,String args) {
    return new ProgramEditObject(Tr,Attribute.parse(args));
  }

  /**
   * auxix, defaultExpresion and eot share type indexes. Index 1 is code 106, the type the list
   * will not delete, and index 2 is code 212, the only type the list offers to add.
   */
  class ProgramEditObject extends auxConfig {
    private final int auxix[]=new int[]{
      79,106,212
    };
    private String[] defaultExpresion= {"c?","a?","e?"};

    public ProgramEditObject(translator Tr,String t,String args) {
      super(Tr,t,args);
      overwriteCFG();
    }

    public ProgramEditObject(translator Tr,Attribute[] attr) {
      super(Tr,attr);
      overwriteCFG();
    }

    private void overwriteCFG() {
      editObjectType[] cieot=eot;
      // The action field choices are narrowed to eight codes.
      field[ixaction].chvalues
        =new int[]{
          195,219,213,100,39
          ,132,193,
          273
        };
      eot=new editObjectType[auxix.length];

        int ty=0;
        // Inherited descriptors 1, 6 and 7 become types 0, 1 and 2, each with a cloned BitSet.
        eot[ty++]=new editObjectType(cieot[1].defaultExpresion,(BitSet)cieot[1].attributes.clone());
        eot[ty++]=new editObjectType(cieot[6].defaultExpresion,(BitSet)cieot[6].attributes.clone());
        eot[ty++]=new editObjectType(cieot[7].defaultExpresion,(BitSet)cieot[7].attributes.clone());
    }

    public int getNumTypes() {return defaultExpresion.length;}
    public String getType(translator Tr,int i) {return Tr.getTr(auxix[i]);}
    public String getDefaultExpresion(translator Tr,int i) {return defaultExpresion[i];}
    public String getListTitle(translator Tr) {return "Programa";}
    public String getTypesInfo(translator Tr) {return Tr.getTr(92);}
    public int getTypeIndex(translator Tr) {
      // Unknown codes map to index 0.
      for (int i=0;i<auxix.length;i++) if (type==auxix[i]) return i;
      return 0;
    }
  }
}
