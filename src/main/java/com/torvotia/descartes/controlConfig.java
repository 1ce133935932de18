/*
 * Keeps the configuration of one control as attribute strings in the inherited s_value and h_value
 * arrays, indexed by the ix constants, and turns them into runtime state. The constructor parses
 * an attribute string, starts each field from its default in the shared field table, adds presets
 * for a few special ids and hands everything to the inherited initialize. updateInfo then derives
 * the type code, texts, fonts, colours and region from those strings. Later calls build a widget
 * (makeNumericControl), prepare a positioned point (initializeGraphicControl), or compile position
 * and size expressions (initializeMediaControl, initializeTextControl). setControlPos, adjust and
 * drawControl keep that point in step with the parser variables id.x and id.y.
 */
package com.torvotia.descartes;

import com.torvotia.descgui.ButtonControl;
import com.torvotia.descgui.ChoiceControl;
import com.torvotia.descgui.NumericControl;
import com.torvotia.descgui.ScrollBarControl;
import com.torvotia.descgui.Spinner;
import com.torvotia.descgui.edit.editField;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.editObjectType;
import com.torvotia.descgui.textControl;
import com.torvotia.file.mjaFile;
import com.torvotia.file.mjaFont;
import com.torvotia.gui.mjaColor;
import com.torvotia.lang.Expl;
import com.torvotia.lang.data;
import com.torvotia.lang.translator;
import com.torvotia.math.R2;
import com.torvotia.math.R2Newton;
import com.torvotia.parser.Node;
import com.torvotia.text.MathText;
import com.torvotia.util.BasicStr;
import com.torvotia.util.TFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.BitSet;

import org.sydavio.matem.Attribute;

/**
 * Both controlfield and controlEOT are static, so every instance shares one field table and one
 * set of per-type field masks; per-object data lives only in the inherited value arrays and the
 * fields below.
 */
public class controlConfig extends editObject {
	
	/**
	 * Default colours for ixcolor, ixicolor, ixfgcol and ixbgcol. They are read each time
	 * defineFields runs, so changing them affects only controls constructed afterwards.
	 */
	public static String bcol = "blue";
	public static String icol = "red";
	public static String bgcol = "f0f8ff";
	public static String fgcol = "222222";
	public int type;
	public translator Tr;
	public String label = "";
	public String explanation = "";
	public String tooltip = "";
	/**
	 * Region codes offered for ixregion and searched by updateInfo. makeNumericControl passes
	 * region 209 to setInterior and region 311 to setInScenario, and toString treats 311
	 * specially.
	 */
	protected static final int[] regions = new int[]{
		51,
		50,
		52,
		53,
		54,
		209,
		311,
	};
	public String parameter = "";
	/**
	 * Choices for ixgui. makeNumericControl builds a dedicated widget for 215, 207, 206 and 205,
	 * and a Spinner for any other value.
	 */
	private final static int[] guis = new int[]{
		204,
		205,
		206,
		207,
		215,
	};
	private final static int[] fonts = new int[]{
		295,
		293,
		294,
	};
	
	/**
	 * Numeric region code, kept beside its text in s_value[ixregion]; setRegion writes both, and
	 * updateInfo recomputes it only for type 96.
	 */
	public int region = 51;
	/**
	 * Location code from Tr.parseLocation, handed to the widget's setAction together with the
	 * parameter text and font.
	 */
	public int msgloc = 0;
	
	/**
	 * Only ever set to true, in the textbox branch of makeNumericControl, so once a textbox has
	 * been marked text-only it stays so for this object.
	 */
	private boolean onlyText = false;
	/**
	 * Counter used only while the class initializes: each constant below takes the next value in
	 * declaration order, so ixid is 0, ixcontrolID is 45 and numFields is 46.
	 */
	private static int ix = 0; 
	
	/**
	 * The order of these indices must match the order in which defineFields fills controlfield;
	 * adding a field means inserting its editField at the same position there.
	 */
	public static final int ixid = ix++;
	public static final int ixtype = ix++;
	public static final int ixgui = ix++;
	public static final int ixonlytext = ix++;	
	public static final int ixregion = ix++;	
	public static final int ixspace = ix++; 
	public static final int ixcolor = ix++;
	public static final int ixicolor = ix++;
	public static final int ixsize = ix++;			
	public static final int ixname = ix++;
	public static final int ixexpr = ix++;    
	public static final int ixvalue = ix++; 	
	public static final int ixconstraint = ix++; 	
	public static final int ixtext = ix++; 
	public static final int ixbuttons = ix++;
	public static final int ixsolution = ix++;		
	public static final int ixincr = ix++; 		
	public static final int ixinf = ix++; 		
	public static final int ixsup = ix++; 		
	public static final int ixdiscrete = ix++; 			
	public static final int ixdecimals = ix++; 		
	public static final int ixfixed = ix++; 		
	public static final int ixnotexp = ix++;
	public static final int ixvisible = ix++;
	public static final int ixtrace = ix++;
	public static final int ixfgcol = ix++;
	public static final int ixbgcol = ix++;
	public static final int ixbold = ix++;
	public static final int ixitalic = ix++;
	public static final int ixunderline = ix++;
	public static final int ixfontsize = ix++;
	public static final int ixdrawbg = ix++;
	public static final int iximage = ix++;
	public static final int ixoptions = ix++;
	public static final int ixaction = ix++;
	public static final int ixparam = ix++;
	public static final int ixcondvis = ix++; 
	public static final int ixcondactiv = ix++;
	public static final int ixeval = ix++; 
	public static final int ixanswer = ix++;
	public static final int ixweight = ix++;
	public static final int ixtooltip = ix++;
	public static final int ixexpl = ix++;    
	public static final int ixmsgloc = ix++; 
	public static final int ixfile = ix++; 
	public static final int ixcontrolID = ix++;
	/**
	 * One past the last index, so it is the field count that sizes controlfield, def_val and every
	 * BitSet in createControlEOT.
	 */
	public static final int numFields = ix++;
	
	public Font tooltip_font, expl_font, param_font;
	/**
	 * Rebuilt by defineFields and then marked by fixFields on every construction.
	 */
	public static final editField[] controlfield = new editField[numFields];

	/**
	 * Replaces every entry of the shared table, by position. The first arguments of the ixtype and
	 * ixid entries, 56 and 163, are the same codes the constructors use to write and read those
	 * two attributes.
	 */
	public void defineFields () {
		int ix = 0;
		controlfield[ix++] = new editField(163, "","", 1,10);
		controlfield[ix++] = new editField(56, "","", 1,8, -1, true, -1, -1, -1, 195, null);
		controlfield[ix++] = new editField(203, "spinner","spinner", 5,1, -1, true, -1, -1, -1, 195,guis);
		controlfield[ix++] = new editField(316, "no","no", 0,1);
		controlfield[ix++] = new editField(49, "south","south", 5,1, -1, true, -1, -1, -1, 195, regions);
		controlfield[ix++] = new editField(138, "","", 5,1, -1, true, -1, -1, -1, 138, null);
		controlfield[ix++] = new editField(26, bcol,bcol,2,1);
		controlfield[ix++] = new editField(127, icol,icol,2,1);
		controlfield[ix++] = new editField(29, "4","4",1,7);
		controlfield[ix++] = new editField(20, "","", 1,15);
		controlfield[ix++] = new editField(55, "(0,0)","(0,0)", 1,34, -1, true, -1, -1, -1, 99, null);
		controlfield[ix++] = new editField(60, "0","0",1,10);
		controlfield[ix++] = new editField(58, "","",1,55);
		controlfield[ix++] = new editField(63, "","",4,35, -1, true, -1, 93, -1, 63,null, false, ixcolor);
		controlfield[ix++] = new editField(77, "no","no",0,1);		

		// The ixsolution entry; its encoded flag is set before ix advances so that the flag lands
		// on this entry.
		controlfield[ix] = new editField(318, "","",4,35, -1, true, -1, 93, -1, 318,null, false, ixcolor);
		controlfield[ix].encoded = true;
		ix++;
				
		controlfield[ix++] = new editField(40, "0.1","0.1",1,7);
		controlfield[ix++] = new editField(41, "","", 1,7);
		controlfield[ix++] = new editField(42, "","",1,7);
		controlfield[ix++] = new editField(202, "no","no",0,1);		

		controlfield[ix++] = new editField(30, "2","2", 1,10);
		controlfield[ix++] = new editField(192, "si","si",0,1);		
		controlfield[ix++] = new editField(116, "","",1,22);	
		controlfield[ix++] = new editField(22, "yes","yes",0,1);
		// Unlike its neighbours, this entry's two default strings differ. updateInfo sets hasTrace
		// only when Tr.parseColor returns a colour for the ixtrace text.
		controlfield[ix++] = new editField(23, "gray","no",3,1);
		controlfield[ix++] = new editField(26, fgcol,fgcol,2,1, -1, true, -1, -1, -1, -1,null);
		controlfield[ix++] = new editField(127, bgcol,bgcol,2,1, -1, true, -1, -1, -1, -1,null);
		controlfield[ix++] = new editField(235, "no","no",0,1);
		controlfield[ix++] = new editField(236, "no","no",0,1);
		controlfield[ix++] = new editField(237, "no","no",0,1);
		controlfield[ix++] = new editField(292, "12","12", 1,2);
		controlfield[ix++] = new editField(25, "no","no",0,1);
			
		controlfield[ix++] = new editField(258, "","",1,57);
				
		controlfield[ix++] = new editField(208, "","",1,56);
				
		controlfield[ix++] = new editField(211, "","",5,1, -1, true, -1, -1, -1, 211,Action.actions);
		controlfield[ix++] = new editField(27, "","",4,40,-1,true,-1,93, 27, 27, null);
		controlfield[ix++] = new editField(109, "","",1,19);
		controlfield[ix++] = new editField(276, "","",1,19);
		controlfield[ix++] = new editField(317, "no","no",0,1);
		// The ixanswer entry; the post-increment on the next line sets encoded on this entry
		// before moving to ixweight.
		controlfield[ix] = new editField(318, "","",1,42);
		controlfield[ix++].encoded = true;
		controlfield[ix++] = new editField(319, "1","1",1,1);

		controlfield[ix++] = new editField(200, "","",4,18,-1,true,-1,93, 200, 200, null);
		controlfield[ix++] = new editField(197, "","",4,18,-1,true,-1,93, 197, 197, null);
		controlfield[ix++] = new editField(262, "center","center", 5,1, -1, true, -1, -1, -1, 262, data.msglocs);
		controlfield[ix++] = new editField(181, "","", 1, 30);
		controlfield[ix++] = new editField(312, "","",1,12);
	}

	/**
	 * Must run after the values are filled. Its results (type, label, fonts, colours, media file,
	 * region, msgloc) are the ones the later build and drawing methods read. Type falls back to
	 * code 96 as passed to getIndex.
	 */
	public void updateInfo(translator Tr) {
		type = Tr.getIndex(data.ctrlix, s_value[ixtype], 96);	
		// A stored two-character backslash-n becomes a real line break. Tooltip and explanation
		// fonts use parseGeneralFont, while the parameter font uses parseFont.
		tooltip = BasicStr.replace(s_value[ixtooltip],"\\n","\n");		
		tooltip_font = BasicStr.parseGeneralFont(h_value[ixtooltip],mjaFont.AWTMono);		
		explanation = BasicStr.replace(s_value[ixexpl],"\\n","\n");
		expl_font = BasicStr.parseGeneralFont(h_value[ixexpl],mjaFont.AWTMono);
		parameter = BasicStr.replace(s_value[ixparam],"\\n","\n");
		param_font = BasicStr.parseFont(h_value[ixparam],mjaFont.AWTMono);

		// Ids written with a dot inside the origin name are rewritten, and an empty name first
		// takes the old id. Example: "E00.O.x" has length 7, substring(0,4) is "E00.", so the id
		// becomes "E00.Ox" and the name "E00.O.x".
		if ("O.x".equals(s_value[ixid])) {
			if(!BasicStr.hasContent(s_value[ixname])) { s_value[ixname] = s_value[ixid]; }
			s_value[ixid] = "Ox";
		} else if ("O.y".equals(s_value[ixid])) {
			if(!BasicStr.hasContent(s_value[ixname])) { s_value[ixname] = s_value[ixid]; }
			s_value[ixid] = "Oy";
		} else if (s_value[ixid].endsWith(".O.x")) {
			if(!BasicStr.hasContent(s_value[ixname])) { s_value[ixname] = s_value[ixid]; }
			s_value[ixid] = s_value[ixid].substring(0,s_value[ixid].length() - 3)+"Ox";
		} else if (s_value[ixid].endsWith(".O.y")) {
			if(!BasicStr.hasContent(s_value[ixname])) { s_value[ixname] = s_value[ixid]; }
			s_value[ixid] = s_value[ixid].substring(0,s_value[ixid].length() - 3)+"Oy";
		}
		
		// For type 96 the gui code decides which range fields survive. Code 204 copies the id into
		// an empty name. Code 207 gets the range 0 to 100 only when both limits are empty, so a
		// single given limit is left as is. Codes other than 204, 207 and 205 have increment and
		// both limits cleared.
		if(type == 96) {
			label = s_value[ixname];
			if(Tr.equals(s_value[ixgui],204) || Tr.equals(s_value[ixgui],207)) {
				if (Tr.equals(s_value[ixgui],204) && !BasicStr.hasContent(s_value[ixname])) {
					s_value[ixname] = s_value[ixid];
				}
				if (Tr.equals(s_value[ixgui],207) && (!BasicStr.hasContent(s_value[ixinf])) && (!BasicStr.hasContent(s_value[ixsup]))) {
					s_value[ixinf] = "0";
					s_value[ixsup] = "100";
				}
			} else if (!Tr.equals(s_value[ixgui],205)) {
				s_value[ixincr] = "";
				s_value[ixinf] = ""; 
				s_value[ixsup] = "";
			}
		}	else if(type == 97) {
			label = s_value[ixid];
			ccolor = Tr.parseColor(s_value[ixcolor],ccolor,ccolor);
			icolor = Tr.parseColor(s_value[ixicolor],icolor,icolor);
			font = BasicStr.parseFont(h_value[ixtext],mjaFont.AWTMono);
			// With null as the fallback, a null result means the trace text gave no colour. Only
			// then is hasTrace false, and tcolor then keeps its previous value.
			mjaColor tcl = Tr.parseColor(s_value[ixtrace],tcolor,null);
			hasTrace = tcl != null;
			if(hasTrace) tcolor = tcl;
		}	else if (type == 325) {
			fileName = s_value[ixfile];
			mediaType = "audio";
		}	else if (type == 326) {
			fileName = s_value[ixfile];
			mediaType = "video";
		}	else if(type == 98) {
			ccolor = Tr.parseColor(s_value[ixcolor],ccolor,ccolor);
			icolor = Tr.parseColor(s_value[ixicolor],icolor,icolor);
			font = BasicStr.parseFont(h_value[ixtext],mjaFont.AWTMono);
		}
		// The editor id combines the control name with the translated type name.
		setId(getName()+" ("+Tr.getTr(type)+")");
		
		// Other types keep whatever region they had, 51 for a new object.
		if(type == 96) { region = Tr.getIndex(regions, s_value[ixregion], region);}
		msgloc = Tr.parseLocation(s_value[ixmsgloc]);
	}
	public void setEditName(String name){ setName(name); }
	public String getEditName(){ return getName(); }
	public String controlID() {
		return s_value[ixcontrolID];
	}
	/**
	 * Uses the Tr stored by the main constructor, so it fails on an object whose Tr was never set.
	 */
	public boolean isEval() {
		return Tr.isTrue(s_value[ixeval]);
	}
	
	public String getAnswerPattern() {
		return s_value[ixanswer];
	}
	
	public void setControlID(String id) {
		s_value[ixcontrolID] = id;
	}

/**
 * Devuelve el número de tipos diferentes de control.
 * Un control es un conjunto de información para diseñar y presentar un dato numérico de una forma cómoda al usuario.
 * El tipo de control es una abstracción de ese conjunto de información.
 * @return un entero.
 */
	public int getNumTypes(){
		// Five, one per entry of defaultExpresion, which matches the five per-type masks in
		// controlEOT.
		return defaultExpresion.length;
	}
	public String getType(translator Tr, int ix){
		return Tr.getTr(data.ctrlix[ix]);
	}
	public String getDefaultExpresion(translator Tr, int ix){
		return defaultExpresion[ix];
	}
	public String getListTitle(translator Tr){
		return Tr.getTr(74);
	}
		
	public String getTypesInfo(translator Tr){
		return Tr.getTr(24);
	}
	public int getTypeIndex(translator Tr){
		// Linear search of data.ctrlix; a type not in that list maps to index 0.
		for(int ix = 0; ix < data.ctrlix.length; ix++) { if(type == data.ctrlix[ix]) { return ix; } }
		return 0;
	}


	/**
	 * Must run after defineFields, since defineFields replaces the entries whose flags are set
	 * here.
	 */
	private void fixFields(){
		controlfield[ixtype].isFixed = true;
		controlfield[ixcontrolID].isFixed = true;
	}
	/**
	 * Builds an attribute string of the form "<name 56>=<type> <name 163>=<id>" through the string
	 * constructor below, then the main constructor.
	 */
	public controlConfig(translator Tr, int type1, String id){
		this(Tr,Tr.getTr(type1),id);
	}
	public controlConfig(translator Tr,String type,String id){
		this(Tr, Tr.getTr(56)+"="+ type + " " + Tr.getTr(163) + "=" + id);
	}
	/**
	 * Copies by writing the attributes out with toString and parsing them again. For region 311
	 * with a built widget, toString first stores the widget's live bounds in ixexpr, so the copy
	 * starts at those bounds.
	 */
	public controlConfig cloneControlConfig(){
		return new controlConfig(Tr,toString(" ",Tr));
	}
	/**
	 * Order matters: the field table must be rebuilt and marked before the defaults are read from
	 * it, and Tr must be stored before any method that uses it. The per-type masks are created
	 * lazily on the first construction only.
	 */
	public controlConfig(translator Tr,String attrs){
		this.defineFields();
		this.fixFields();
		expl = Expl.Control;
		this.Tr = Tr;
		if(controlEOT == null) createControlEOT();
		Attribute[] attr = Attribute.parse(attrs);
		type = Tr.getIndex(data.ctrlix,Tr.getValue(attr,56),96);	
		// Each default starts as the field's null_val; gui and region then get the translated
		// texts of codes 204 and 51.
		String[] def_val = new String[controlConfig.numFields];
		for (int i = 0; i < def_val.length; i++){
			def_val[i] = controlfield[i].null_val;
		}
		def_val[ixgui] = Tr.getTr(204);
		def_val[ixregion] = Tr.getTr(51);

		// For type 96, ids matching code 18 or the origin forms Ox, O.x and code 72, or Oy, O.y
		// and code 73, get hidden presets in region 50. The decimals preset adds one for each true
		// comparison: with the value 48, the last four comparisons hold, giving 4 decimals.
		if(type == 96) {
			String x = Attribute.getValue(attr,"id");
			if(Tr.equals(x,18)){//"escala"
				def_val[ixid] = "E00.escala";
				def_val[ixname] = Tr.getTr(108);
				def_val[ixregion] = Tr.getTr(50);
				def_val[ixvalue] = "48";
				def_val[ixdecimals] = "(escala<0.01)+(escala<0.1)+(escala<1)+(escala<10)+(escala<100)+(escala<1000)+(escala<10000)+(escala<100000)";
				def_val[ixincr] = "0.1*escala";
				def_val[ixinf] = "0.000001";
				def_val[ixsup] = "1000000";
				def_val[ixvisible] = "no";
			}
			if(x.equalsIgnoreCase("Ox") || x.equalsIgnoreCase("O.x") ||Tr.equals(x,72)){//"Ox"
				def_val[ixid] = "E00.Ox";
				def_val[ixname] = "O.x";
				def_val[ixregion] = Tr.getTr(50);
				def_val[ixvalue] = "0";
				def_val[ixdecimals] = "0";
				def_val[ixincr] = "100";
				def_val[ixvisible] = "no";
			}
			if(x.equalsIgnoreCase("Oy") || x.equalsIgnoreCase("O.y") ||Tr.equals(x,73)){//"Oy"
				def_val[ixid] = "E00.Oy";
				def_val[ixname] = "O.y";
				def_val[ixregion] = Tr.getTr(50);
				def_val[ixvalue] = "0";
				def_val[ixdecimals] = "0";
				def_val[ixincr] = "100";
				def_val[ixvisible] = "no";
			}
		}

		// The attribute string is parsed again here; attributes it contains override def_val
		// inside initialize.
		initialize(Tr,controlfield,controlEOT,Attribute.parse(attrs),def_val);
	}


	/**
	 * Built once by createControlEOT and shared by all instances; entry i lists the fields shown
	 * for the type with index i.
	 */
	private static editObjectType[] controlEOT = null;

	/**
	 * A set bit makes a field part of that type's attribute set. The last two entries share
	 * attrText, the only mask that includes ixtype and ixfile.
	 */
	private static void createControlEOT(){
		BitSet attrGeneral = new BitSet(numFields);
		for(int ix = 0; ix < numFields; ix++) {attrGeneral.clear(ix);}
		
		attrGeneral.set(ixid);
		attrGeneral.clear(ixtype);
		attrGeneral.set(ixgui);
		attrGeneral.set(ixonlytext);
		attrGeneral.set(ixregion);
		attrGeneral.set(ixspace);
		attrGeneral.set(ixvalue);
		attrGeneral.set(ixexpr);
		attrGeneral.set(ixname);
		attrGeneral.set(ixdecimals);		
		attrGeneral.set(ixfixed);
		attrGeneral.set(ixincr);
		attrGeneral.set(ixinf);
		attrGeneral.set(ixsup);
		attrGeneral.set(ixdiscrete);
		attrGeneral.set(ixnotexp);
		attrGeneral.set(ixvisible);
		attrGeneral.set(ixcondvis);
		attrGeneral.set(ixcondactiv);
		attrGeneral.set(ixfgcol);
		attrGeneral.set(ixbgcol);
		attrGeneral.set(ixbold);
		attrGeneral.set(ixitalic);
		attrGeneral.set(ixunderline);
		attrGeneral.set(ixfontsize);
		attrGeneral.set(ixdrawbg);
		attrGeneral.set(iximage);
		attrGeneral.set(ixoptions);
		attrGeneral.set(ixaction);
		attrGeneral.set(ixeval);
		attrGeneral.set(ixanswer);
		attrGeneral.set(ixweight);
		attrGeneral.set(ixparam);
		attrGeneral.set(ixmsgloc);
		attrGeneral.set(ixcontrolID);

		BitSet attrGraph = new BitSet(numFields);
		for(int ix = 0; ix < numFields; ix++) {attrGraph.clear(ix);}
		
		attrGraph.set(ixid);
		attrGraph.clear(ixtype);
		attrGraph.set(ixspace);
		attrGraph.set(ixexpr);
		attrGraph.set(ixcolor);
		attrGraph.set(ixicolor);
		attrGraph.set(ixsize);
		attrGraph.set(ixconstraint);
		attrGraph.set(ixtext);
		attrGraph.set(ixdecimals);		
		attrGraph.set(ixfixed);
		attrGraph.set(ixtrace);
		attrGraph.set(ixcondvis);
		attrGraph.set(ixcondactiv);
		attrGraph.set(iximage);

		BitSet attrAction = new BitSet(numFields);
		for(int ix = 0; ix < numFields; ix++) {attrAction.clear(ix);}
		
		attrAction.set(ixid);
		attrAction.clear(ixtype);
		attrAction.set(ixspace);
		attrAction.set(ixexpr);
		attrAction.set(ixtext);
		attrAction.set(ixbuttons);
		attrAction.set(ixsolution);
		attrAction.set(ixcondvis);
		attrAction.set(ixcondactiv);
		
		BitSet attrText = new BitSet(numFields);
		for(int ix = 0; ix < numFields; ix++){attrText.clear(ix);}
		
		attrText.set(ixid);
		attrText.set(ixtype);
		attrText.set(ixregion);
		attrText.set(ixspace);
		attrText.set(ixexpr);
		attrText.set(ixfile);
		attrText.set(ixcondvis);

		controlEOT = new editObjectType[5];
		controlEOT[0] = new editObjectType("",attrGeneral);  //Numeric
		controlEOT[1] = new editObjectType("",attrGraph);  //Graph
		controlEOT[2] = new editObjectType("",attrAction);  //Action
		controlEOT[3] = new editObjectType("",attrText); // audio	
		controlEOT[4] = new editObjectType("",attrText); // video	
	}

	/**
	 * Writes the id field directly; setEditName goes through here.
	 */
	private void setName(String name) {
		s_value[ixid] = name;
	}

	public String getName() {
		return s_value[ixid];
	}

	/**
	 * The three ids are the translated codes 18, 72 and 73, which the constructor's type 96 preset
	 * branches recognise.
	 */
	static controlConfig[] defaultControls(translator Tr) {
		controlConfig[] configs = new controlConfig[3];
		configs[0] = new controlConfig(Tr, 96, Tr.getTr(18));
		configs[1] = new controlConfig(Tr, 96, Tr.getTr(72));
		configs[2] = new controlConfig(Tr, 96, Tr.getTr(73));
		return configs;
	}

	/**
	 * One default expression per type; its length is what getNumTypes reports.
	 */
	private static final String defaultExpresion[] = {"n?","g?","t?","a?", "v?"};

	/**
	 * Loaded by initializeGraphicControl; over and down are optional variants chosen by
	 * drawControl from isOver and isPressed.
	 */
	private Image image;
	private Image over;  // if isOver
	private Image down;	// if isPressed
	
	private NumericControl nc;
	public R2 cpos;
	public int size_x, size_y;  // half size of the graphic control, in pixels
		

	private String fileName = "";
	private String mediaType = "";

	
	public String getFileName() {
		return fileName;
	}
	
	public String getMediaType() {
		return mediaType;
	}
	
	boolean hasImage() {
		return image != null;
	}
	
	/**
	 * The expression field lists x, y and optionally width and height. With fewer than two tokens
	 * x and y stay "0"; with fewer than four the size stays 100 by 23. Any tokenizing exception is
	 * swallowed, leaving those defaults. Width and height are rounded once here for the branch
	 * choice below.
	 */
	public NumericControl makeNumericControl(Descartes D){
		String xs = "0", ys = "0";
		String ws = "100", hs = "23";
		int w = 100, h = 23;
		try {
			String[] posList = BasicStr.getTokens(s_value[ixexpr]);
			if (posList.length >= 2) {
				xs = posList[0];
				ys = posList[1];
			}
			if (posList.length >= 4) {
				ws = posList[2];
				hs = posList[3];
			}
		} catch (Exception e) {}
		Node xN = D.p.Analyse(xs,0);
		Node yN = D.p.Analyse(ys,0);
		Node wN = D.p.Analyse(ws,w);
		Node hN = D.p.Analyse(hs,h);
		w = (int)Math.round(wN.Evaluate(w));
		h = (int)Math.round(hN.Evaluate(h));

		NumericControl ctrl;

		if (Tr.equals(s_value[ixgui],215)){
			ctrl = new ButtonControl(D,this,s_value[ixname], s_value[ixid], s_value[ixvalue],
			 s_value[ixinf], s_value[ixsup], s_value[ixcondvis], s_value[ixcondactiv], s_value[ixfgcol], s_value[ixbgcol], s_value[ixbold], s_value[ixitalic], s_value[ixunderline], s_value[ixfontsize], s_value[iximage], s_value[ixdrawbg]
			
			);
		}
		else if (Tr.equals(s_value[ixgui],207)) {			
			// The boolean passed after the visibility flags is true only for region 209 with w <=
			// h, e.g. a 20 by 100 bar, and false for 100 by 20.
			ctrl = new ScrollBarControl(D,this,s_value[ixname], s_value[ixid], s_value[ixdecimals],
			  D.Tr.isNotFalse(s_value[ixfixed]), s_value[ixvalue], s_value[ixincr], s_value[ixinf], s_value[ixsup],
			  D.Tr.isNotFalse(s_value[ixvisible]), s_value[ixnotexp],
			  Tr.equals(s_value[ixregion], 209) && w <= h,
			  s_value[ixcondvis], s_value[ixcondactiv]);
		} else if (Tr.equals(s_value[ixgui],206)) {
		ctrl = new ChoiceControl(D,this,s_value[ixname], s_value[ixid], s_value[ixdecimals],
		  D.Tr.isNotFalse(s_value[ixfixed]), s_value[ixvalue],
			D.Tr.isNotFalse(s_value[ixvisible]), s_value[ixnotexp],
			s_value[ixoptions], s_value[ixcondvis], s_value[ixcondactiv] );
		} else if (Tr.equals(s_value[ixgui],205)) {  //textbox
			// The text becomes text-only when ixonlytext is true, when the value equals one of the
			// two marker strings (the value is then emptied), or when the trimmed value is wrapped
			// in ' or | and is longer than 2 characters: "'ab'" qualifies, "''" does not. The flag
			// is then written back to ixonlytext, so saved attributes keep it.
			String mc = s_value[ixvalue];
			if (D.Tr.isTrue(s_value[ixonlytext])) {
				onlyText = true;
			} else {
				if (("|_TexT_|").equals(s_value[ixvalue]) || ("'_TexT_'").equals(s_value[ixvalue])) {
					onlyText = true;
					s_value[ixvalue] = "";
					mc = "";
				} else if ((s_value[ixvalue].trim().startsWith("'") && s_value[ixvalue].trim().endsWith("'")
					|| s_value[ixvalue].trim().startsWith("|") && s_value[ixvalue].trim().endsWith("|"))
					&& s_value[ixvalue].trim().length() > 2) {
					onlyText = true;
				}
				if (onlyText) {
					s_value[ixonlytext] = D.Tr.getTr(4);
				}
			}
			ctrl = new textControl(D,this,s_value[ixname], s_value[ixid], s_value[ixdecimals],
				D.Tr.isNotFalse(s_value[ixfixed]), mc,
				s_value[ixincr], s_value[ixinf], s_value[ixsup],
				D.Tr.isNotFalse(s_value[ixvisible]), s_value[ixnotexp],
				s_value[ixcondvis], s_value[ixcondactiv]);
			((textControl)ctrl).setOnlyText(onlyText);
		} else {
			ctrl = new Spinner(D,this,s_value[ixname], s_value[ixid], s_value[ixdecimals],
				D.Tr.isNotFalse(s_value[ixfixed]), s_value[ixvalue],
				s_value[ixincr], s_value[ixinf], s_value[ixsup],
				D.Tr.isNotFalse(s_value[ixvisible]), s_value[ixnotexp],
				s_value[ixcondvis], s_value[ixcondactiv]);
		}
		// Settings common to every widget kind, applied after the kind-specific constructor.
		ctrl.setTypeName(s_value[ixgui]);

		ctrl.setAction(s_value[ixaction],parameter, param_font, msgloc);	
		ctrl.setInterior(Tr.equals(s_value[ixregion], 209));
		ctrl.setInScenario(Tr.equals(s_value[ixregion], 311));
		ctrl.setSpace(s_value[ixspace]);
		ctrl.setTooltip(tooltip,Tr.getTr(201),tooltip_font);
		ctrl.setExplanation(explanation, expl_font);
		ctrl.setDiscrete(Tr.isTrue(s_value[ixdiscrete]));
		ctrl.setControlID(s_value[ixcontrolID]);

		// Only widgets placed inside or in the scenario get the compiled bounds. Their font size
		// is the evaluated height, default 23, except for gui 207 when it is narrower than tall,
		// which keeps 23.
		if (ctrl.isInterior() || ctrl.inScenario()) {
			ctrl.setNodeBounds(xN,yN,wN,hN);
			// Truncated with a cast, unlike the rounded w and h above, so a height of 23.9 gives
			// 23.
			int wai = (int)wN.Evaluate(23);
			int hai = (int)hN.Evaluate(23);
			if (Tr.equals(s_value[ixgui],207) && wai < hai) {
				ctrl.setFont(23);
			} else {
				ctrl.setFont(hai);
			}
		}
			
		if (D.disableControls) ctrl.setEnabled(false);
		// Kept so that toString can read the widget's current location and size in region 311.
		nc = ctrl;
		return ctrl;
	}
	/**
	 * Keeps the numeric region and its translated text in step.
	 */
	public void setRegion(int m) {
		region = m;
		s_value[ixregion] = Tr.getTr(m);
	}
	
	/**
	 * Defaults that updateInfo replaces for types 97 and 98; initializeGraphicControl prepares the
	 * three colours against the parser.
	 */
	public Font font = mjaFont.Monospaced;
	public mjaColor ccolor = new mjaColor(Color.blue);
	public mjaColor icolor = new mjaColor(Color.red);
	public mjaColor tcolor = new mjaColor(Color.gray);
	
	public boolean hasTrace;
	
// constraint fields

	private Node constraint;
	/**
	 * Set when the constraint's left side is y and the right side has no y (funcOfX), or the left
	 * side is x and the right side has no x (funcOfY); adjust then evaluates them directly instead
	 * of using the solver.
	 */
	private Node funcOfX;
	private Node funcOfY;
	
	/**
	 * Solver built from the whole constraint; it stays null if its constructor throws.
	 */
	private R2Newton newt;
	
// fields used to configure graph-displays
	
	private Node decimals;
	public static final String _x = ".x";
	public static final String _y = ".y";
	private MathText mthtxt;
	
// fields common to all media: image, text, video and audio
	public Node xN, yN;  // position , evaluated 
	public Node wN, hN; // size, evaluated
	public Node condVis;  // evaluated empty->true, 0->false
	public Node condActiv;  // idem

	private Descartes D;
	/**
	 * Must be given through setSpace before setControlPos, getControlPos or drawControl, which all
	 * convert through it.
	 */
	private Space cs;
	
	void setSpace(Space space) {
  		cs = space;
	}		

	/**
	 * Prepares the colours, the label text, the half size, the constraint, the images, the
	 * conditions and the start position, then publishes that position as the parser variables id.x
	 * and id.y.
	 */
	void initializeGraphicControl(Descartes D) {
		this.D = D;
		ccolor.analyse(D.p);
		icolor.analyse(D.p);
		tcolor.analyse(D.p);

		decimals = D.p.Analyse(s_value[ixdecimals],2);
		mthtxt = new MathText(D.p, D.Tr, s_value[ixtext], decimals, D.Tr.isNotFalse(s_value[ixfixed]),font,ccolor.getAdaptedColor());

		// Both half sizes come from the size field; a loaded image replaces them with half its
		// width and height.
		size_x = size_y = BasicStr.parseInteger(s_value[ixsize],2,2);
		
		if(BasicStr.hasContent(s_value[ixconstraint])) {
			 constraint = D.p.Analyse(s_value[ixconstraint]);
			 // Only a constraint whose root is =, <, <=, >= or > is kept; any other expression is
			 // dropped, so the point then moves without snapping.
			 if(constraint.getSymbol().equals("=") || constraint.getSymbol().equals("<") || constraint.getSymbol().equals("<=") || constraint.getSymbol().equals(">=") || constraint.getSymbol().equals(">")){
				Node left = constraint.getLeft(); // left side is variable
				Node right[] = constraint.getRight();
				Node rhs = right[0]; // right side is expression

				// y = f(x) or x = f(y) can be evaluated directly
				
				if(left.getSymbol().equals("y") && !rhs.contains("y")) {
					funcOfX = rhs;
				} else if(left.getSymbol().equals("x") && !rhs.contains("x")) {
					funcOfY = rhs;
				}
		
				try{
					newt = new R2Newton(D.p,constraint);
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			} else {
				constraint = null;
			}
		}

 		// Variants are looked up by inserting _over and _down before the last dot: "ball.png"
 		// gives "ball_over.png" and "ball_down.png". A name with no dot, or only a leading dot,
 		// gets no variants.
 		image = mjaFile.loadImage(D.imagesHT,D,s_value[iximage]);
		if (image != null) {
			String img = s_value[iximage];
			int iLastDot = img.lastIndexOf(".");
			if (iLastDot > 0) {
				String extension = img.substring(iLastDot);
				img = img.substring(0, iLastDot);
				String overImg = img + "_over"+ extension;
				String downImg = img + "_down" + extension;
				over = mjaFile.loadImage(D.imagesHT,D,overImg);
				down = mjaFile.loadImage(D.imagesHT,D,downImg);
			}
			size_x = image.getWidth(D)/2;
			size_y = image.getHeight(D)/2;
		}

		// An empty condition becomes "1", so the control is visible and active unless a condition
		// says otherwise.
		condVis = D.p.Analyse(s_value[ixcondvis],"1");
		condActiv = D.p.Analyse(s_value[ixcondactiv],"1");

		// Evaluated once. With fewer than two tokens the message is printed and the point stays at
		// (0,0); parse errors are printed, not thrown.
		cpos = new R2(0,0); //initial position: defined by attributes
		try {
			String[] exprList = BasicStr.getTokens(s_value[ixexpr]);
			if (exprList.length >= 2) {
				Node xN = D.p.Analyse(exprList[0]);
				Node yN = D.p.Analyse(exprList[1]);
				cpos = new R2(xN.Evaluate(0),yN.Evaluate(0));
			} else {
				System.out.println("wrong expression: "+s_value[ixexpr]);
			}
		} catch (Exception ex) {
			System.out.println(ex);
		}
		D.p.Var(s_value[ixid]+".x").setDouble(cpos.x);
		D.p.Var(s_value[ixid]+".y").setDouble(cpos.y);
	}

		/**
		 * Valid only after initializeMediaControl or initializeTextControl; the arguments 0, 0,
		 * 300 and 200 match the defaults used there.
		 */
		public int getTextX() {return (int)Math.round(xN.Evaluate(0));}
		public int getTextY() {return (int)Math.round(yN.Evaluate(0));}
		public int getTextW() {return (int)Math.round(wN.Evaluate(300));}
		public int getTextH() {return (int)Math.round(hN.Evaluate(200));}
		
		/**
		 * Compiles only position, size and visibility; no activity condition is set here.
		 */
		void initializeMediaControl(Descartes D) {
			this.D = D;
			String xs = "0", ys = "0";
			String ws = "300", hs = "200";
			try {
				String[] posList = BasicStr.getTokens(s_value[ixexpr]);
				if (posList.length >= 2) {
					xs = posList[0];
					ys = posList[1];
				}
				if (posList.length >= 4) {
					ws = posList[2];
					hs = posList[3];
				}
			} catch (Exception e) {}
			xN = D.p.Analyse(xs,0);
			yN = D.p.Analyse(ys,0);
			wN = D.p.Analyse(ws,300);
			hN = D.p.Analyse(hs,200);
			condVis = D.p.Analyse(s_value[ixcondvis],"1");
		}

		/**
		 * Same layout parsing as for media, plus the label text and the activity condition.
		 */
		void initializeTextControl(Descartes D) {
			this.D = D;
			decimals = D.p.Analyse(s_value[ixdecimals],2);
			mthtxt = new MathText(D.p, D.Tr, s_value[ixtext], decimals, D.Tr.isNotFalse(s_value[ixfixed]),font,ccolor.getAdaptedColor());
			String xs = "0", ys = "0";
			String ws = "300", hs = "200";
			try {
				String[] posList = BasicStr.getTokens(s_value[ixexpr]);
				if (posList.length >= 2) {
					xs = posList[0];
					ys = posList[1];
				}
				if (posList.length >= 4) {
					ws = posList[2];
					hs = posList[3];
				}
			} catch (Exception e) {}
			xN = D.p.Analyse(xs,0);
			yN = D.p.Analyse(ys,0);
			wN = D.p.Analyse(ws,300);
			hN = D.p.Analyse(hs,200);
			condVis = D.p.Analyse(s_value[ixcondvis],"1");
			condActiv = D.p.Analyse(s_value[ixcondactiv],"1");
		}
		/**
		 * x and y arrive in screen coordinates and are mapped into space coordinates by the space.
		 * Under a constraint the solver snaps the point with tolerance 1/Nesc; if it throws, the
		 * unsnapped point is kept. The result is published, text fields are refreshed, and when
		 * LMS reporting is on both coordinates are sent as name and value pairs.
		 */
		void setControlPos(double x, double y) {
			cpos = cs.injection(x,y);
			if (constraint != null) {
				try {
					cpos = newt.findZero(cpos, 1/cs.Nesc.getDouble());
				}
				catch(Exception e) {
				}
			}
			D.p.Var(s_value[ixid]+".x").setDouble(cpos.x);
			D.p.Var(s_value[ixid]+".y").setDouble(cpos.y);

			D.updateTextFieldsFromNodes();

			if (D.LMS_inUse()) {
				String[][] info = new String[2][2];
				info[0][0] = s_value[ixid]+".x";
				info[0][1] = Double.toString(D.p.Var(s_value[ixid]+".x").getDouble());
				info[1][0] = s_value[ixid]+".y";
				info[1][1] = Double.toString(D.p.Var(s_value[ixid]+".y").getDouble());
				D.informLMS("ctrl_G",getName(),"",info);
			}
		
		}
		/**
		 * Inverse direction of setControlPos: the stored space position back to screen
		 * coordinates.
		 */
		R2 getControlPos(){
			return cs.projection(cpos);
		}
		
		/**
		 * Re-reads id.x and id.y, which other code may have changed, and re-applies the
		 * constraint. While it works, x and y hold the point so the constraint expressions can see
		 * it. Example: constraint y = x*x with id.x moved from 1 to 2 gives y = 4 through funcOfX.
		 * If neither explicit form applies the solver runs, and any exception restores the
		 * previous position.
		 */
		void adjust() {
			double oldx = cpos.x, oldy = cpos.y;
			cpos.x = D.p.rvalue(s_value[ixid]+".x");  
			cpos.y = D.p.rvalue(s_value[ixid]+".y");

		
			Node Nx = D.p.Var("x"), Ny = D.p.Var("y");

			// Locks x then y, the same order as drawControl; keeping one order for both locks
			// avoids two threads each holding one.
			synchronized (Nx) {
				synchronized (Ny) {
					double xkeep = Nx.getDouble();
					double ykeep = Ny.getDouble();
					Nx.setDouble(cpos.x);
					Ny.setDouble(cpos.y);

					if (constraint != null) {
						try {
							if (funcOfX != null && cpos.x != oldx){  // if cpos.x changes
								cpos.y = funcOfX.Evaluate();
							}
							else if ( funcOfY != null && cpos.y != oldy ){  // if cpos.y changes
								cpos.x = funcOfY.Evaluate();
							}
							else
							{
								cpos = newt.findZero(cpos, 1/cs.Nesc.getDouble());
							}
						}	catch (Exception ex) {
								cpos.x = oldx;
								cpos.y = oldy;
						}
					}
					Nx.setDouble(xkeep);
					Ny.setDouble(ykeep);
				}
			}
			D.p.Var(s_value[ixid]+".x").setDouble(cpos.x);
			D.p.Var(s_value[ixid]+".y").setDouble(cpos.y);
		}
		/**
		 * Evaluated with whatever x and y currently hold; drawControl sets them to the point
		 * before calling.
		 */
		public boolean isVisible() {
			return condVis.Evaluate(1) > 0;
		}
		public boolean isActive() {
			return condActiv.Evaluate(1) > 0;
		}
		
		/**
		 * Read by drawControl to choose the image variant and the inner selection ring.
		 */
		boolean isSelected, isOver, isPressed;
		/**
		 * With trace set, only the trace outline is drawn, in the trace colour. Otherwise the
		 * image is drawn, preferring pressed over hover, or a filled circle with a border when
		 * there is no image. The label is drawn last. x and y hold the control's position during
		 * the visibility check and are restored on every exit.
		 */
		void drawControl(boolean trace, Graphics[] g) {
			
			Node Nx = D.p.Var("x"), Ny = D.p.Var("y");
			synchronized (Nx) {
				synchronized (Ny) {
					double xkeep = Nx.getDouble();
					double ykeep = Ny.getDouble();
					Nx.setDouble(cpos.x);
					Ny.setDouble(cpos.y);
					if (!isVisible()) {
						Nx.setDouble(xkeep);
						Ny.setDouble(ykeep);
						return;
					}
					// Screen position of the point; everything below is drawn relative to it.
					R2 pos = cs.projection(cpos);
					for (int i = 0; i < g.length; i++) {
						if (trace) {
							g[i].setColor(tcolor.getAdaptedColor());
							g[i].drawOval(pos.ix() - size_x, pos.iy() - size_y, 2*size_x, 2*size_y);
						}
						else if (image != null) {
							if (isPressed && down != null) {
								g[i].drawImage(down, pos.ix() - size_x, pos.iy() - size_y,D);
							} else if (isOver && over != null) {
								g[i].drawImage(over, pos.ix() - size_x, pos.iy() - size_y,D);
							}
							else g[i].drawImage(image, pos.ix() - size_x, pos.iy() - size_y,D);
						} else {
							// The filled circle uses size_x as its radius, while the outlines use
							// both half sizes, so they match only when the two are equal.
							g[i].setColor(icolor.getAdaptedColor());
							mjaGraph.circle(g[i], pos.ix(), pos.iy(), size_x);
							if (isSelected) {
								g[i].setColor(mjaColor.bestContrast(icolor.getAdaptedColor()));
								// Inner ring inset by 2 pixels on each side, in the colour that
								// best contrasts with the fill.
								g[i].drawOval(pos.ix() - size_x + 2, pos.iy() - size_y + 2, 2 * size_x - 4, 2 * size_y - 4);
							}
							g[i].setColor(ccolor.getAdaptedColor());
							g[i].drawOval(pos.ix() - size_x, pos.iy() - size_y, 2 * size_x, 2 * size_y);
						}
					}
					if (!trace) {
						// Label anchored above and to the right: with the point at (100,50), size
						// 2 and ascent 10, it starts at (102,38).
						int ascent = new TFont(font).getAscent();
						R2 tpos = new R2(pos.ix() + size_x, pos.iy() - size_y - ascent);
						mthtxt.draw(cs, tpos.ix(), tpos.iy(), g);
					}
					Nx.setDouble(xkeep);
					Ny.setDouble(ykeep);
				}
			}
		}
		
		/**
		 * For region 311 with a built widget, the expression field is first overwritten with its
		 * current bounds, e.g. location (10,20) and size 100 by 23 give "(10,20,100,23)", so
		 * saving keeps the widget where it now is.
		 */
		public String toString(String sep, translator Tr) { 
			if (region == 311 && nc != null) {
				Point p = nc.getLocation();
				Dimension d = nc.getSize();
				s_value[ixexpr] = "("+p.x+","+p.y+","+d.width+","+d.height+")";
			}
			return super.toString(sep,Tr); 
		} 
}
