/*
 * Editor pane for 2D graphs that restricts the inherited graph configuration to eleven types.
 * setInfo rebuilds any foreign object from its text form, and newObject(String,String) joins its
 * two strings into one attribute string before parsing. Each Graph2DEditObject changes the
 * defaults of the editable, visible and color fields. It also rebuilds the type descriptors so
 * that index i matches auxix[i] and defaultExpresion[i].
 */
package com.torvotia.descedit.descartesJS;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.graphR2Config;
import com.torvotia.descedit.configEdit;
import com.torvotia.descedit.graphEP;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.lang.translator;

import java.awt.Component;
import java.util.BitSet;

import org.sydavio.matem.Attribute;

public class Graph2DEditorPane extends graphEP {
  static final private long serialVersionUID=-3546562749599195186L;

  public Graph2DEditorPane(Descartes _D,configEdit _cfge,Component _chC) {
    super(_D,_cfge,_chC);
  }

  public void setInfo(translator Tr,editObject off) {
    // A foreign object is written out with toString(" ",Tr) and parsed back, so it carries this
    // pane's setup; null goes straight to the superclass.
    if (!(off instanceof Graph2DEditObject) && off!=null) {newObject(Tr,""); off=newObject(Tr,off.toString(" ",Tr));}
    super.setInfo(Tr,off);
  }

  public editObject newObject(String t,String args) {
    return new Graph2DEditObject(D.Tr,t,args,"");
  }

  public editObject newObject(translator Tr,String args) {
    // Three arguments reach the (Tr,t,args) constructor, so the given text is parsed as t with
    // empty args.
    return new Graph2DEditObject(Tr,args,"");
  }

  public class Graph2DEditObject extends graphR2Config {

    private final int auxix[]=new int[]{
      61,62
      ,64,65,46
      ,67,66
      ,43,63
      ,68,162
    };
    private String[] defaultExpresion= {
      "y=x"
      ,"(t,t)"
      ,"(0,0)"
      ,"(0,0)(1,1)"
      ,"(0,0)(1,1)"
      ,"(0,0)(1,1)(2,-1)"
      ,"(0,0)1(0,90)"
      ,"(0,0)"
      ,"[20,20]"
      ,"(0,0)"
      ,""
    };

    public Graph2DEditObject(translator Tr,String t,String args) {
      super(Tr,t,args);
      overwriteCfg();
    }

    public Graph2DEditObject(translator Tr,String t,String g,String args) {
      // Builds one attribute string from translator entries 56 and 55. For t "A" and g "B" it is
      // Tr.getTr(56)+"=A "+Tr.getTr(55)+"='B'", with g in single quotes.
      this(Tr,Tr.getTr(56)+"="+t+" "+Tr.getTr(55)+"='"+g+"'",args);
    }

    public Graph2DEditObject(translator Tr,Attribute[] attr,String g) {
      super(Tr,attr,g);
      overwriteCfg();
    }

    private void overwriteCfg() {
      // Editable and visible default to "no" and color to empty, both as default and as null
      // value; nullv repeats the null values for color and visible.
      field[graphR2Config.ixeditable].def_val="no";
      field[graphR2Config.ixeditable].null_val="no";

      field[graphR2Config.ixvisible].def_val="no";
      field[graphR2Config.ixvisible].null_val="no";

      field[graphR2Config.ixcolor].def_val="";
      field[graphR2Config.ixcolor].null_val="";

      nullv[graphR2Config.ixcolor]="";

      nullv[graphR2Config.ixvisible]="no";

      editObjectType[] cieot=eot;
      eot=new editObjectType[auxix.length];

      int ty=0;
      // Each descriptor gets a fresh BitSet filled by or, so later clears touch only the copy.
      BitSet ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[ty].attributes);
      eot[ty]=new editObjectType(cieot[ty].defaultExpresion,ab);
      // The first two types hide the ixvisible and ixeditable fields.
      eot[ty].attributes.clear(ixvisible);
      eot[ty].attributes.clear(ixeditable);

      ty=1;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[ty].attributes);
      eot[ty]=new editObjectType(cieot[ty].defaultExpresion,ab);
      eot[ty].attributes.clear(ixvisible);
      eot[ty].attributes.clear(ixeditable);

      ty=2;
      ab=new BitSet(graphR2Config.numFields);
      // From here the source index is ty+1, so inherited descriptor 2 is skipped and inherited
      // descriptors 3 to 11 become types 2 to 10.
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);

      ty=3;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      // Type 8, code 63, gains ixtextborder.
      ab.set(ixtextborder);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
        eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
        // Type 9, code 68, drops ixanim and ixanimfreq.
        eot[ty].attributes.clear(ixanim);
        eot[ty].attributes.clear(ixanimfreq);
      ty++;
      ab=new BitSet(graphR2Config.numFields);
      ab.or(cieot[(ty+1)].attributes);
      eot[ty]=new editObjectType(cieot[(ty+1)].defaultExpresion,ab);
    }

    /**
     * Eleven types; getDefaultExpresion reads the local list, not the defaults held in the
     * descriptors.
     */
    public int getNumTypes() {return (auxix.length);}
    public String getType(translator Tr,int i) {return Tr.getTr(auxix[i]);}
    public String getDefaultExpresion(translator Tr,int i) {return defaultExpresion[i];}

    public int getTypeIndex(translator Tr) {
      // Unknown codes fall back to index 0.
      for (int i=0;i<auxix.length;i++) if (type==auxix[i]) return i;
      return 0;
    }
  }
}
