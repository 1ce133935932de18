/*
 * Editor pane for definitions that cuts the inherited auxiliary configuration down to four types.
 * newObject builds DefinitionEditObject instances, either from text or from attributes parsed with
 * Attribute.parse. Each instance rewrites its eval field and its type descriptors right after the
 * superclass constructor.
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

public class DefinitionEditorPane extends auxEP {
  final static private long serialVersionUID=-3546562749599195186L;

  public DefinitionEditorPane(Descartes _D,configEdit _cfge,Component _chC) {
    super(_D,_cfge,_chC);
  }

  public editObject newObject(String t,String args) {
    return new DefinitionEditObject(D.Tr,t,args);
  }

  public editObject newObject(translator Tr,String args) {
    return new DefinitionEditObject(Tr,Attribute.parse(args));
  }

  /**
   * Type index i pairs auxix[i], defaultExpresion[i] and eot[i]; the three arrays must keep the
   * same length and order.
   */
  class DefinitionEditObject extends auxConfig {
    private final int auxix[]=new int[]{
      104,105,107,313
    };
    private String[] defaultExpresion= {"v?","f?","V?","M?"};

    public DefinitionEditObject(translator Tr,String t,String args) {
      super(Tr,t,args);
      overwriteCfg();
    }

    public DefinitionEditObject(translator Tr,Attribute[] attr) {
      super(Tr,attr);
      overwriteCfg();
    }

    private void overwriteCfg() {
        // The eval field offers one choice, code 123, and both its default and its null value are
        // "once".
        field[ixeval].chvalues=new int[]{
          123
        };
        field[ixeval].def_val="once";
        field[ixeval].null_val="once";

      // The inherited descriptors are kept so four of them can be copied; inherited index 1 is not
      // carried over.
      editObjectType[] cieot=eot;
        eot=new editObjectType[auxix.length];

        int ty=0;
        eot[ty++]=new editObjectType(cieot[0].defaultExpresion,(BitSet)cieot[0].attributes.clone());
          // Only the first type loses ixeditable; its BitSet is a clone, so the inherited
          // descriptor is not changed.
          eot[0].attributes.clear(auxConfig.ixeditable);
        // Inherited descriptors 0, 4, 2 and 3 become types 0 to 3 in that order.
        eot[ty++]=new editObjectType(cieot[4].defaultExpresion,(BitSet)cieot[4].attributes.clone());
        eot[ty++]=new editObjectType(cieot[2].defaultExpresion,(BitSet)cieot[2].attributes.clone());
        eot[ty++]=new editObjectType(cieot[3].defaultExpresion,(BitSet)cieot[3].attributes.clone());
    }

    public int getNumTypes() {return defaultExpresion.length;}
    public String getType(translator Tr,int i) {return Tr.getTr(auxix[i]);}
    public String getDefaultExpresion(translator Tr,int i) {return defaultExpresion[i];}
    public String getListTitle(translator Tr) {return "Definiciones";}
    public String getTypesInfo(translator Tr) {return Tr.getTr(92);}
    public int getTypeIndex(translator Tr) {
      // Unknown type codes map to index 0.
      for (int i=0;i<auxix.length;i++) if (type==auxix[i]) return i;
      return 0;
    }
  }
}
