/*
 * Edits the configuration of a running Descartes applet in a window and turns it into an applet
 * tag and a macro text. A top bar holds a language choice, undo/redo with an undo switch,
 * original/new, tag, macro and help buttons, and a row of radio boxes that picks one of seven
 * cards in a CardLayout. setInfo copies D.cfg into the controls and getInfo copies the controls
 * back into D.cfg. pushConfig builds a fresh config from the controls, regenerates its applet
 * string and appends it to an undo list when that string changed, while popConfig clones a chosen
 * entry back into D.cfg. Nearly every user event calls pushConfig first, so edits are recorded
 * before the event changes anything. A codeParams object keeps the tag's name, codebase, sizes,
 * pop-up and LMS settings apart from the config.
 */
package com.torvotia.descedit;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.animConfig;
import com.torvotia.descartes.auxConfig;
import com.torvotia.descartes.config;
import com.torvotia.descartes.controlConfig;
import com.torvotia.descartes.graphR2Config;
import com.torvotia.descartes.graphR3Config;
import com.torvotia.descartes.spaceConfig;
import com.torvotia.descgui.edit.editObject;
import com.torvotia.descgui.edit.mjaPair;
import com.torvotia.descutil.Explanations;
import com.torvotia.file.mjaHtml;
import com.torvotia.gui.Explainer;
import com.torvotia.gui.MouseCursorHandler;
import com.torvotia.gui.editFrame;
import com.torvotia.gui.mjaLayout;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.translator;
import com.torvotia.util.BasicStr;
import com.torvotia.lang.Expl;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.sydavio.matem.Attribute;

public class configEdit extends editFrame implements ActionListener, ItemListener, Explainer {
	/**
	 * Receives the mouse events of the top-bar buttons and checkboxes; while it is in hand mode,
	 * both event handlers return at once without acting.
	 */
	MouseCursorHandler mch;

// the Descartes main class at which end this edit module is running
	private Descartes D;
// copy of the original config (shouldn't be modified).
	private config cfga;
	
	/**
	 * MP is the root panel, NP the top bar, CP the card panel, ButtP the first card (visible
	 * buttons and border sizes) and AnimP the last card (animation).
	 */
	private Panel MP, NP, CP, ButtP, AnimP;
	private Choice lang_chl;

	/**
	 * Positions in b_ and b_ix, so b_[ix_undo] is labelled with translator key b_ix[ix_undo].
	 */
	private static final int ix_original=0, ix_undo=1, ix_redo=2, 
									ix_new=3, ix_applet=4, ix_macro=5, ix_help=6
									;
	/**
	 * Translator keys for the button labels, in the order of the ix_ constants above; setLabels
	 * reads them by the same index.
	 */
	private static final int[] b_ix={80, 94, 95, 81, 129, 183, 198};

	private Button[] b_;
	private Button b_apply;
	private Label albl, mlbl;

	private CheckboxGroup chbpg;
	/**
	 * Translator keys for the labels of the seven card radio boxes; entry i labels chbp[i], which
	 * selects card CPid[i].
	 */
	private static final int[] chbp_ix={77, 71, 74, 75, 76, 197, 78};
	/**
	 * Translator keys for the four checkboxes whose states getInfo copies into cfg.buttonVisible
	 * and setOnlyInfo copies back.
	 */
	private static final int[] chkbx_ix={36, 37, 38, 39};
	private Checkbox[] chkbx, chbp;
	private Checkbox chb_undo, chb_anim, chPop;
	private TextArea TA, TA_m;
		
	/**
	 * Positions in pr_Code for the tag dialog fields; ix_co and ix_pop hold checkboxes, and the
	 * ix_bw/ix_bh sizes are enabled only while pop-up is checked.
	 */
	private static final int ix_n=0, ix_cb=1, ix_w=2, ix_h=3, ix_co=4, ix_pop=5, ix_bw=6, ix_bh=7;
	private mjaPair[] pr_Code;
	private mjaPair pr_lms, pr_course, pr_unit;
	private mjaPair rowsNorth, rowsSouth, widthEast, widthWest;

	private codeEdit coed, coed_m;
	private controlEP epP;
	private auxEP eaP;
	private spaceEP esP;
	private graphEP egP;
	private graphR3EP egR3P;
	
	private controlEL CtrlP;
	private auxEL AuxsP;
	private spaceEL SpceP;
	private graphEL GrphP;
	/** The program list of the descartesJS editor, beside its definitions list. */
	private auxEL ProgP;
	private graphR3EL GrR3P;
	private animEP eanimP;

	private CardLayout cL;
	/**
	 * Card names; index i names the card selected by chbp[i] and edited through EP[i]. EP[0] and
	 * EP[6] stay null, so those two cards get no reset.
	 */
	private String[] CPid = {"0", "1", "2", "3", "4", "5", "6"};
		
	private static final String titleBase=" Nippe.Descartes.";
	
	/**
	 * Config snapshots; entry 0 is the base state created on the first setOnlyInfo, and undo_ix is
	 * the entry D.cfg currently matches.
	 */
	private Vector undo= new Vector();
	private volatile int undo_ix=0;

	private editPanel EP[]= new editPanel[CPid.length];
	/**
	 * Name, codebase, scene and pop-up sizes, and LMS settings of the generated tag, kept apart
	 * from the config so that changing them does not create undo entries.
	 */
	private codeParams copa= new codeParams();

	/**
	 * Builds every control and card and loads the tag fields from d, but not the config lists;
	 * those are filled when setInfo runs.
	 */
	public configEdit (Descartes d) {
		super(titleBase, "", "", "");
		D=d;
		// Snapshot used by getAppliedCode; it changes again only in closingAction when a config is
		// applied.
		cfga=d.cfg.cloneConfig();
		MP=new Panel();
		mch=new MouseCursorHandler(MP, this);
		add ("Center", MP);
  		MP.setLayout(new BorderLayout());
		setFont(mjaText.Arial);

		lang_chl=new Choice();
		lang_chl.setFont(mjaText.Courier);
		lang_chl.addItemListener(this);

		chb_undo= new Checkbox();
		chb_undo.setState(d.undo_active);
		chb_undo.addItemListener(this);

		b_= new Button[b_ix.length];
		for (int i=0; i<b_.length; i++) {
			b_[i]=new Button();
			b_[i].addActionListener(this);
			b_[i].addMouseListener(mch);
		}
		// Undo and redo stay disabled until pushConfig or popConfig finds entries to move to.
		b_[ix_undo].setEnabled(false);
		b_[ix_redo].setEnabled(false);
		lang_chl.addMouseListener(mch);
		chb_undo.addMouseListener(mch);

		chbpg=new CheckboxGroup();
		chbp=new Checkbox[CPid.length];
		for (int i=0; i<chbp.length; i++) {
			// The first radio box starts selected only because the group needs one checked member;
			// the spaces card is selected further down.
			chbp[i]=new Checkbox("", chbpg, i==0);
			chbp[i].addItemListener(this);
			chbp[i].addMouseListener(mch);
		}
		chkbx=new Checkbox[chkbx_ix.length];
		for (int i=0; i<chkbx.length; i++) {
			chkbx[i]=new Checkbox ("");
			chkbx[i].addMouseListener (mch);
		}

		Panel p1, p2;
		MP.add ("North", NP=new Panel());
		p1=new Panel();
		p1.setLayout(new GridLayout(1,4));
		p1.add(lang_chl);
		p1.add(mjaLayout.triplet(1, 0, 1, b_[ix_undo], chb_undo, b_[ix_redo]));
		p1.add(mjaLayout.pair(b_[ix_original], b_[ix_new]));
		p1.add(mjaLayout.pair(b_[ix_applet], mjaLayout.pair(0.9, 0.1, b_[ix_macro], b_[ix_help])));
		p2=new Panel();
		p2.setLayout(new GridLayout(1, chbp.length));
		for (int i=0; i<chbp.length; i++)
			p2.add(chbp[i]);
		NP.setLayout(new GridLayout(2,1));
		NP.add(p1);
		NP.add(p2);

		Panel pComp;
		ButtP=new Panel();
		ButtP.setLayout(new BorderLayout());
		ButtP.add("North", pComp=new Panel());
		ButtP.add("Center", new Label());
		pComp.setLayout(new GridLayout(2,1));
		pComp.setBackground(editList.Color_1);
		p1=new Panel();
		p1.setLayout(new GridLayout(1, chkbx.length));
		for (int i=0; i<chkbx.length; i++)
			p1.add(chkbx[i]);
		p2=new Panel();
		p2.setLayout(new FlowLayout());
		p2.add(rowsNorth=new mjaPair(MP, 0.9, 0.1, 2));
		p2.add(rowsSouth=new mjaPair(MP, 0.9, 0.1, 2));
		p2.add(widthWest=new mjaPair(MP, 0.9, 0.1, 2));
		p2.add(widthEast=new mjaPair(MP, 0.9, 0.1, 2));
		pComp.add(p1);
		pComp.add(p2);

		AnimP=new Panel();
		AnimP.setBackground(editList.Color_1);
		AnimP.setLayout(new BorderLayout());
		esP= new spaceEP(d, this, MP);
		SpceP=new spaceEL(this, MP, esP);
		SpceP.addActionListener(this);
		epP=new controlEP(d, this, MP);
		CtrlP=new controlEL(this, MP, epP);
		CtrlP.addActionListener(this);
		eaP=new auxEP(d, this, MP);
		AuxsP=new auxEL(this, MP, eaP);
		AuxsP.addActionListener(this);
		egP= new graphEP(d, this, MP);
		GrphP=new graphEL(this, MP, egP);
		GrphP.addActionListener(this);
		egR3P= new graphR3EP(d, this, MP);
		GrR3P=new graphR3EL(this, MP, egR3P);
		GrR3P.addActionListener(this);
		chb_anim=new Checkbox();
		chb_anim.addItemListener(this);
		chb_anim.addMouseListener(mch);
		eanimP=new animEP (d, this, MP);
		b_apply=new Button();
		b_apply.addActionListener(this);
		b_apply.addMouseListener(mch);

		pr_lms=new mjaPair(MP, 0, 1, null, -1);
		pr_course=new mjaPair(MP, 30);
		pr_unit=new mjaPair(MP, 30);
		pr_Code=new mjaPair[8];
		pr_Code[ix_n]=new mjaPair(MP, 8);
		pr_Code[ix_cb]=new mjaPair(MP, 8);
		pr_Code[ix_w]=new mjaPair(MP, 4);
		pr_Code[ix_h]=new mjaPair(MP, 4);
		pr_Code[ix_co]=new mjaPair(MP, 0, 1, null, -1);
		pr_Code[ix_pop]=new mjaPair(MP, 0, 1, null, -1);
		pr_Code[ix_bw]=new mjaPair(MP, 4);
		pr_Code[ix_bh]=new mjaPair(MP, 4);
		// The pop-up pair's info component is its checkbox, so it is listened to directly to
		// enable or disable the pop-up size fields.
		chPop=(Checkbox) pr_Code[ix_pop].getInfoComponents()[0];
		chPop.addItemListener(this);

		TA=new TextArea(24, 80);
		TA.setFont(mjaText.Courier);
		TA_m=new TextArea(24, 80);
		TA_m.setFont(mjaText.Courier);
		TA_m.setEditable(false);
		TA_m.setBackground(Color.white);
		albl=new Label();
		albl.setAlignment(Label.CENTER);
		albl.setBackground(Color.lightGray);
		mlbl=new Label();
		mlbl.setAlignment(Label.CENTER);
		mlbl.setBackground(Color.lightGray);

		CP=new Panel();
		CP.setLayout(cL=new CardLayout());
		// AnimP must be filled before it is added as the last card.
		rebuildAnimP();
		CP.add(ButtP, CPid[0]);
		CP.add(SpceP, CPid[1]);
		EP[1]=esP;
		CP.add(CtrlP, CPid[2]);
		EP[2]=epP;
		CP.add(AuxsP, CPid[3]);
		EP[3]=eaP;
		CP.add(GrphP, CPid[4]);
		EP[4]=egP;
		CP.add (GrR3P, CPid[5]);
		EP[5]=egR3P;
		CP.add (AnimP, CPid[6]);
// 		init panel
		chbp[1].setState(true);
		for (int i=0; i<chbp.length; i++) {
			if (chbp[i].getState()) {
				if (EP[i]!=null) {
					EP[i].reset();
				}
				cL.show (CP, CPid[i]);
				break;
			}
		}
		MP.add ("Center", CP);
		
		pr_lms.setInfo("LMS", "false");
		copa.tolms=false;
		// A non-empty course in the running config turns LMS on and copies course and unit;
		// otherwise all three are cleared, so copa and the pairs always agree.
		if (BasicStr.hasContent(d.cfg.course)) {
			copa.tolms=true;
			copa.course=d.cfg.course;
			copa.unit=d.cfg.unit;
			pr_lms.setInfo("true");
			pr_course.setInfo(d.Tr.getTr(221), d.cfg.course);
			pr_unit.setInfo(d.Tr.getTr(220), d.cfg.unit);
		}
		else {
			copa.tolms=false;
			copa.course="";
			copa.unit="";
			pr_lms.setInfo("false");
			pr_course.setInfo(d.Tr.getTr(221), "");
			pr_unit.setInfo(d.Tr.getTr(220), "");
		}
		copa.name=d.cfg.name;
		// The scene size is the applet's current size, and dimb is the applet's pop-up size, which
		// toAppletString uses for the tag when pop-up is on.
		copa.codebase=BasicStr.getReducedCodeBase(d);
		copa.dim=new Dimension(d.getSize().width, d.getSize().height);
		copa.dimb=new Dimension(d.popRealSize.width, d.popRealSize.height);
		copa.popUp=d.isPop();
		setCodeControlsFromParams();
		
		pr_lms.setExplanation (Expl.get(Expl.LMS, d.Tr.getActiveLanguage()), d.Tr.getTr(200));
		pr_course.setExplanation (Expl.get(Expl.Course, d.Tr.getActiveLanguage()), d.Tr.getTr(200));
		pr_unit.setExplanation (Expl.get(Expl.Unit, d.Tr.getActiveLanguage()), d.Tr.getTr(200));
		// Explanations.Code is indexed like pr_Code, so pair i gets explanation i.
		for (int i=0; i<pr_Code.length; i++)
			pr_Code[i].setExplanation (Expl.get(Explanations.Code[i], d.Tr.getActiveLanguage()), d.Tr.getTr(200));
	}
	/**
	 * The editor with the descartesJS panels: spaces, controls, definitions with the program
	 * beside them in the auxiliaries card, and 2D graphs.
	 */
	public configEdit (Descartes d, Object o) {
		// Runs the plain constructor first, then swaps in the descartesJS panels for cards 1 to 4;
		// the 3D graph and animation cards are kept.
		this(d);
		EP[1]=esP=new com.torvotia.descedit.descartesJS.SpaceEditorPane(d, this, MP);
		EP[2]=epP=new com.torvotia.descedit.descartesJS.ControlsEditorPane(d, this, MP);
		EP[3]=eaP=new com.torvotia.descedit.descartesJS.DefinitionEditorPane(d, this, MP);
		EP[4]=egP=new com.torvotia.descedit.descartesJS.Graph2DEditorPane(d, this, MP);
		// old[i] and now[i] share the card name CPid[i+1], so each new component takes the place
		// of the old one under the same name.
		Component[] old={SpceP, CtrlP, AuxsP, GrphP};
		SpceP=new spaceEL(this, MP, esP);
		// The control list also receives the new space list.
		CtrlP=new com.torvotia.descedit.descartesJS.ControlEditorList(this, MP, epP, SpceP);
		AuxsP=new com.torvotia.descedit.descartesJS.DefinitionEditorList(this, MP, (com.torvotia.descedit.descartesJS.DefinitionEditorPane) eaP);
		ProgP=new com.torvotia.descedit.descartesJS.ProgramEditorList(this, MP,
			new com.torvotia.descedit.descartesJS.ProgramEditorPane(d, this, MP));
		GrphP=new graphEL(this, MP, egP);
		// Card "3" stacks the definitions list above the program list in a two-row grid.
		Panel aux=new Panel(new GridLayout(2, 1));
		aux.add(AuxsP);
		aux.add(ProgP);
		Component[] now={SpceP, CtrlP, aux, GrphP};
		// The program list is not in now, because it sits inside aux, but it still needs this
		// listener.
		editList[] lists={SpceP, CtrlP, AuxsP, ProgP, GrphP};
		for (int i=0; i<lists.length; i++) lists[i].addActionListener(this);
		for (int i=0; i<old.length; i++) {
			CP.remove(old[i]);
			CP.add(now[i], CPid[i+1]);
		}
		// Loads the config into the new lists; because ProgP is now set, setOnlyInfo splits the
		// auxiliaries between the definitions and program lists with part.
		setInfo();
		// The chosen card is shown again, now with its descartesJS panel.
		for (int i=0; i<chbp.length; i++)
			if (chbp[i].getState()) {
				if (EP[i]!=null) EP[i].reset();
				cL.show(CP, CPid[i]);
			}
	}

	/** The auxiliaries of the program (constants, algorithms, events) or the others. */
	private static auxConfig[] part(auxConfig[] a, boolean program) {
		// Keeps the input order. For example, types 5, 79, 3 give {79} when program is true and
		// {5, 3} when it is false; an input with no match gives an empty array.
		Vector v=new Vector();
		for (int i=0; i<a.length; i++)
			if ((a[i].type==79 || a[i].type==106 || a[i].type==212)==program) v.addElement(a[i]);
		auxConfig[] r=new auxConfig[v.size()];
		v.copyInto(r);
		return r;
	}

	public void show() {
		// The macro button is enabled only for a config with exactly one space and no macros.
		if (D.cfg.sc.length==1 && !D.cfg.hasMacros())
			b_[ix_macro].setEnabled(true);
		else
			b_[ix_macro].setEnabled(false);
		super.show();
	}
	/**
	 * Only the tag dialog is disposed here; the macro dialog is left as it is.
	 */
	public void destroy() {
		if (coed!=null) coed.dispose();
	}
	
	config getConfig() { return D.cfg; }

	/**
	 * Can be called again, because removeAll clears the card before the animation checkbox and
	 * panel are added back.
	 */
	private void rebuildAnimP() {
		AnimP.removeAll();
		Panel box;
		box = new Panel();
		box.setLayout(new FlowLayout (FlowLayout.LEFT, 0, 0));
		box.add(chb_anim);
		AnimP.add ("North", box);
		AnimP.add("Center", eanimP);
	}

	/**
	 * Uses the state of the codify checkbox; the overload taking a flag builds the tag from cfga,
	 * the snapshot from the last apply.
	 */
	public String getAppliedCode(Descartes d) { return getAppliedCode(d, translator.isTrue(pr_Code[ix_co].getInfo(d.Tr))); }
	public String getAppliedCode(Descartes d, boolean codify) {
		return toAppletString (copa.course, copa.unit,
			copa.name,d.Tr, cfga.toAppletParams (d.Tr), copa.codebase, Integer.toString(copa.dim.width), Integer.toString(copa.dim.height), 
			codify, copa.popUp, Integer.toString(copa.dimb.width), Integer.toString(copa.dimb.height), d.undo_active);
	}

	public String getModifiedCode(Descartes d) { return getModifiedCode(d, translator.isTrue(pr_Code[ix_co].getInfo(d.Tr))); }
	/**
	 * Same tag as getAppliedCode, but built from the current D.cfg, so it includes edits not yet
	 * applied.
	 */
	public String getModifiedCode(Descartes d, boolean codify) {
		return toAppletString (copa.course, copa.unit,
			copa.name, d.Tr, d.cfg.toAppletParams(d.Tr), copa.codebase, Integer.toString(copa.dim.width), Integer.toString(copa.dim.height), 
			codify, copa.popUp, Integer.toString(copa.dimb.width), Integer.toString(copa.dimb.height), d.undo_active);
	}

	/**
	 * Builds the applet tag line by line. For example, name "x", no course, no pop-up and size 400
	 * by 300 give a tag with name="x", archive "Descartes3.jar" and width=400 height=300. A
	 * non-empty course adds the LMS jar and the course and unit params. With popUp the tag takes
	 * bwidth/bheight and the scene size goes into a param.
	 */
	public static String toAppletString (String course, String unit, String name, translator Tr, Attribute[] attributes, String codebase, String width, String height, 
			boolean codify, boolean popUp, String bwidth, String bheight, boolean undo ) {
		String s="<applet ";
		if (BasicStr.hasContent(name)) s+="name=\""+name+"\"\n        ";
		s+="code=\"Descartes.class\"\n        codebase=\""+codebase+"\"\n";
		s+="        archive=\"Descartes3.jar";
		if (BasicStr.hasContent(course))
			s+=",classes/LMS_Learner.jar";
		s+="\"\n        MAYSCRIPT\n";
		if (popUp)
			s+="        width="+bwidth+" height="+bheight+"\n        align=\"center\">\n";
		else
			s+="        width="+width+" height="+height+">\n";
		// The decimal param is written only when the shared decimal symbol is a dot.
		if (".".equals(BasicStr.decimal_symbol))
			s+="   <param name=\"decimal_symbol\" value=\".\">\n";
		if (BasicStr.hasContent(course)) {
			s+="   <param name=\""+Tr.getTr(221)+"\" value=\""+course+"\">\n";
			s+="   <param name=\""+Tr.getTr(220)+"\" value=\""+unit+"\">\n";
		}
		if (!undo)
			s+="   <param name=\""+Tr.getTr(94)+"\" value=\"no\">\n";
		if (BasicStr.hasContent(name))
			s+="   <param name=\""+Tr.getTr(20)+"\" value=\""+name+"\">\n";
		if (popUp)
			s+="   <param name=\""+Tr.getTr(193)+"\" value=\"width="+width+" height="+height+"\">\n";
		// A first attribute named with translator key 20 is skipped, since the name has already
		// been written as a param above and would otherwise appear twice.
		for (int i=0; i<attributes.length; i++)
			if (!(i==0 && translator.equals(attributes[i].name, 20)))
				s+="   <param name=\""+attributes[i].name+"\" value=\""+attributes[i].value+"\">\n";
		s+="</applet>\n";
		// When codify is set, the whole tag is HTML-encoded, which suits showing it as text inside
		// a page.
		if (codify)
			return mjaHtml.getHTMLEncoding(s);
		else
			return s;
	}

	/**
	 * Builds the tag dialog only once; later calls hide and show it again so it comes to the
	 * front. The text itself is put into TA by updateAppletStrings.
	 */
	private void showAppletText() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (coed==null) {
			coed=new codeEdit (this, TA);
			Panel panel=new Panel();
			panel.setBackground(Color.lightGray);
			panel.setLayout(new BorderLayout());
			Panel p2=new Panel();
			p2.setBackground(Color.lightGray);
			p2.setLayout(new GridLayout(2,1));
			p2.add(mjaLayout.pair(mjaLayout.pair(pr_Code[ix_n], pr_Code[ix_cb]), mjaLayout.pair(pr_Code[ix_w], pr_Code[ix_h])));
			p2.add(
				mjaLayout.pair(9, 1, mjaLayout.pair(mjaLayout.pair(pr_Code[ix_co], pr_Code[ix_pop]), mjaLayout.pair(pr_Code[ix_bw], pr_Code[ix_bh]))
				,
				b_apply)
			);
			panel.add("North", p2);
			panel.add ("South", mjaLayout.pair (0.1, 0.9, pr_lms, mjaLayout.pair(pr_course, pr_unit)));
			Panel pC=new Panel();
			panel.add ("Center", pC );
			pC.setLayout(new BorderLayout());
			pC.add ("Center", TA);
			pC.add ("South", albl);
		coed.add("Center", panel);
			coed.pack(); coed.center();
			// The title is set only when the dialog is created; setOnlyInfo sets it again later
			// with the course/unit prefix.
			coed.setTitle(pr_Code[ix_n].getInfo(D.Tr).trim());
		} 
		else coed.setVisible(false);
		coed.setVisible(true);
		coed.toFront();        
		coed.selectAll();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));        
	}

// 	Macro string holds the auxiliaries and the graphics of the configuration
	private static String toMacroString(Descartes d) {
		return toMacroString(d.Tr, d, d.cfg.toAppletParams(d.Tr));
	}
	/**
	 * The applet's current size is passed as width and height, but the five-argument form does not
	 * use them.
	 */
	private static String toMacroString(translator Tr, Applet d, Attribute[] attributes) {
		return toMacroString(
					Tr, attributes,
					BasicStr.getReducedCodeBase(d),  Integer.toString(d.getSize().width),  Integer.toString(d.getSize().height)
				);
	}
	/**
	 * Writes a header line with R3 or R2, then each attribute whose name starts with "A" as a
	 * line. In 2D, each "G" attribute and in 3D each "S" attribute becomes one line of
	 * name='value' pairs.
	 */
	private static String toMacroString(translator Tr, Attribute[] attributes, String codebase, String width, String height ) {
		String s= Tr.getTr(184)+"=";
		boolean isR3=macroIsR3(Tr, attributes);
		if (isR3)
			s+="R3\n";
		else
			s+="R2\n";
		for (int i=0; i<attributes.length; i++) {
			if (attributes[i].name.startsWith("A"))
				s+=attributes[i].value+"\n";
			else if ( (!isR3 && attributes[i].name.startsWith("G")) ||
						(isR3 && attributes[i].name.startsWith("S")) ) {
				Attribute ats[]=Attribute.parse(attributes[i].value);
				for (int j=0; j<ats.length; j++)
					if (		!translator.equals(ats[j].name, 137) )	//EventsToExe
						s+=ats[j].name+"='"+ats[j].value+"' ";
				s+="\n";
			}
		}
		return s;
	}

	private boolean macroIsR3() { return macroIsR3(D.Tr, D.cfg.toAppletParams(D.Tr)); }
	/**
	 * Only the first attribute whose name starts with "E" is examined: its "R3" sub-attribute
	 * decides, and without one the answer is false. No "E" attribute also gives false.
	 */
	private static boolean macroIsR3(translator Tr, Attribute[] attributes ) {
		for (int i=0; i<attributes.length; i++) {
			if (attributes[i].name.startsWith("E")) {
				Attribute ats[]=Attribute.parse(attributes[i].value);
				for (int j=0; j<ats.length; j++)
					if (ats[j].name.equals("R3"))
						return translator.isTrue(ats[j].value);
				return false;
			}
		}
		return false;
	}
	private void showMacroText() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		String s;
		// The text is regenerated on every call, unlike the tag dialog, which shows whatever TA
		// already holds.
		TA_m.setText(toMacroString(D));
		if (coed_m==null) {
			coed_m=new codeEdit(this, TA_m);
			coed_m.add("North", new Label("Macro"));
			coed_m.add ("Center", TA_m);
			coed_m.add ("South", mlbl);
			coed_m.pack(); coed_m.center();
		} else
			coed_m.setVisible(false);
		s=mlbl.getText();
		// Swaps the dimension word in the label to match the config. For a 3D config every "g2d"
		// becomes "g3d", and for a 2D config every "g3d" becomes "g2d", so repeated calls keep it
		// correct.
		s=BasicStr.replace(s, macroIsR3()?"g2d":"g3d", macroIsR3()?"g3d":"g2d");
		mlbl.setText(s);
		coed_m.setTitle(pr_Code[ix_n].getInfo(D.Tr).trim());
		coed_m.setVisible(true);        
		coed_m.toFront();        
		coed_m.selectAll();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));        
	}

	/**
	 * Copies every control into D.cfg, replacing the arrays of controls, auxiliaries, spaces and
	 * graphs with new ones built from the lists. applyMacros runs only after all lists are read.
	 */
	private void getInfo() {
		// The loop runs to the length of buttonVisible, so it assumes chkbx has at least that many
		// entries.
		for (int i=0; i<D.cfg.buttonVisible.length; i++) D.cfg.buttonVisible[i]=chkbx[i].getState();
		D.cfg.rows_north=BasicStr.parseInteger(rowsNorth.getInfo(D.Tr), 0, 0);
		D.cfg.rows_south=BasicStr.parseInteger(rowsSouth.getInfo(D.Tr), 0, 0);
		D.cfg.width_east=BasicStr.parseInteger(widthEast.getInfo(D.Tr), 0, 0);
		D.cfg.width_west=BasicStr.parseInteger(widthWest.getInfo(D.Tr), 0, 0);
		D.cfg.language=D.Tr.getActiveLanguage();
		editObject[] eo= CtrlP.getInfo();
		D.cfg.cc=new controlConfig[eo.length];
		for (int i=0; i<eo.length; i++)	D.cfg.cc[i]=(controlConfig) eo[i];
		eo= AuxsP.getInfo();
		D.cfg.auxiliar=new auxConfig[eo.length];
		for (int i=0; i<eo.length; i++)	D.cfg.auxiliar[i]=(auxConfig) eo[i];
		// Program entries are appended after the definitions, so auxiliar holds definitions first;
		// setOnlyInfo separates them again with part.
		if (ProgP!=null) {
			editObject[] pr=ProgP.getInfo();
			Vector v=new Vector(java.util.Arrays.asList(D.cfg.auxiliar));
			v.addAll(java.util.Arrays.asList(pr));
			D.cfg.auxiliar=new auxConfig[v.size()];
			for (int i=0; i<v.size(); i++) D.cfg.auxiliar[i]=(auxConfig) v.elementAt(i);
		}
		eo= SpceP.getInfo();
		D.cfg.sc=new spaceConfig[eo.length];
		for (int i=0; i<eo.length; i++)	D.cfg.sc[i]=(spaceConfig) eo[i];
		eo=GrphP.getInfo();
		D.cfg.gR2c=new graphR2Config[eo.length];
		for (int i=0; i<eo.length; i++)	D.cfg.gR2c[i]=(graphR2Config) eo[i];
		eo=GrR3P.getInfo();
		D.cfg.gR3c=new graphR3Config[eo.length];
		for (int i=0; i<eo.length; i++)	D.cfg.gR3c[i]=(graphR3Config) eo[i];
			
		D.cfg.animC=(animConfig)eanimP.getInfo();
		D.cfg.animC.active=chb_anim.getState();
	
		D.cfg.applyMacros ();
		
		D.cfg.useLMS=translator.isTrue (pr_lms.getInfo(D.Tr));
		// The course is kept only while LMS is checked, but the unit is always stored.
		D.cfg.course="";
		if (D.cfg.useLMS) D.cfg.course=pr_course.getInfo(D.Tr).trim();
		D.cfg.unit=pr_unit.getInfo(D.Tr).trim();
	}

	/**
	 * configApplied true also stores the tag in D.cfg.s_applet, which is the string pushConfig
	 * compares to tell whether an undo entry is new.
	 */
	private void updateAppletStrings(boolean configApplied) {
		TA_m.setText(toMacroString(D));
		String st = getModifiedCode(D);
		TA.setText(st);
		if (configApplied)
			D.cfg.s_applet=st;
	}

	/**
	 * Relabels every control in the active language. It runs on setInfo and when popConfig
	 * restores an entry in another language.
	 */
	private void setLabels() {
		setTitle (titleBase+pr_Code[ix_n].getInfo(D.Tr).trim());
		pr_Code[ix_co].setLabel(D.Tr.getTr(186));
		pr_Code[ix_pop].setLabel(D.Tr.getTr(193));
		for (int i=0; i<chbp_ix.length; i++) chbp[i].setLabel(D.Tr.getTr(chbp_ix[i]));
		for (int i=0; i<chkbx_ix.length; i++) chkbx[i].setLabel(D.Tr.getTr(chkbx_ix[i]));
		rowsNorth.setExplanation (Expl.get(Explanations.Buttons[4], D.Tr.getActiveLanguage()), D.Tr.getTr(200));
		rowsSouth.setExplanation (Expl.get(Explanations.Buttons[5], D.Tr.getActiveLanguage()), D.Tr.getTr(200));
		widthEast.setExplanation (Expl.get(Explanations.Buttons[6], D.Tr.getActiveLanguage()), D.Tr.getTr(200));
		widthWest.setExplanation (Expl.get(Explanations.Buttons[7], D.Tr.getActiveLanguage()), D.Tr.getTr(200));

		setLabels( D.Tr.getTr(85), D.Tr.getTr(83), D.Tr.getTr(82));
		lang_chl.removeAll();
		// The language choice lists the first five language names, and the active one is selected
		// by matching the text of translator key 0.
		for (int i=0; i<5; i++) lang_chl.addItem(D.Tr.getLanguageName(i));
		lang_chl.select(D.Tr.getTr(0));
		for (int i=0; i<b_.length; i++) b_[i].setLabel(D.Tr.getTr(b_ix[i]));

		String st=D.Tr.getTr(85);
		String se=D.Tr.getTr(84);
		String ss=D.Tr.getTr(82);
		CtrlP.setLabels(st, se, ss);
		AuxsP.setLabels(st, se, ss);
		SpceP.setLabels(st, se, ss);
		GrphP.setLabels(st, se, ss);
		GrR3P.setLabels(st, se, ss);
		if (ProgP!=null) ProgP.setLabels(st, se, ss);
		chb_anim.setLabel( D.Tr.getTr(78));
		b_apply.setLabel( D.Tr.getTr(82));

		pr_lms.setLabel ("LMS");
		pr_course.setLabel (D.Tr.getTr(221));
		pr_unit.setLabel (D.Tr.getTr(220));
		pr_Code[ix_n].setLabel(D.Tr.getTr(20));
		pr_Code[ix_co].setLabel(D.Tr.getTr(186));
		pr_Code[ix_pop].setLabel(D.Tr.getTr(193));
		pr_course.setExplanation (Expl.get(Expl.Course, D.Tr.getActiveLanguage()), D.Tr.getTr(200));
		pr_unit.setExplanation (Expl.get(Expl.Unit, D.Tr.getActiveLanguage()), D.Tr.getTr(200));
		for (int i=0; i<pr_Code.length; i++)
			pr_Code[i].setExplanation (Expl.get(Explanations.Code[i], D.Tr.getActiveLanguage()), D.Tr.getTr(200));
	}

	/**
	 * Copies D.cfg into the controls without relabelling them. When ProgP is present, the
	 * auxiliaries go to the definitions and program lists split by part.
	 */
	private void setOnlyInfo () {
		lang_chl.select(D.cfg.language);
		chkbx[0].setState(D.cfg.buttonVisible[0]);
		chkbx[1].setState(D.cfg.buttonVisible[1]);
		chkbx[2].setState(D.cfg.buttonVisible[2]);
		chkbx[3].setState(D.cfg.buttonVisible[3]);

		rowsNorth.setInfo(D.Tr.getTr(187), Integer.toString(D.cfg.rows_north));
		rowsSouth.setInfo(D.Tr.getTr(188), Integer.toString(D.cfg.rows_south));
		widthEast.setInfo(D.Tr.getTr(189), Integer.toString(D.cfg.width_east));
		widthWest.setInfo(D.Tr.getTr(190), Integer.toString(D.cfg.width_west));

		CtrlP.setInfo(D.Tr, D.cfg.cc);
		AuxsP.setInfo(D.Tr, ProgP==null ? D.cfg.auxiliar : part(D.cfg.auxiliar, false));
		if (ProgP!=null) ProgP.setInfo(D.Tr, part(D.cfg.auxiliar, true));
		SpceP.setInfo(D.Tr, D.cfg.sc);
		GrphP.setInfo(D.Tr, D.cfg.gR2c);
		GrR3P.setInfo(D.Tr, D.cfg.gR3c);

		eanimP.setInfo(D.Tr, D.cfg.animC);
		chb_anim.setState (D.cfg.animC.active);
		editAnimEnable(chb_anim.getState());

		albl.setText(D.Tr.getTr(19));
		mlbl.setText(D.Tr.getTr(185));
		// With LMS checked, the tag dialog title becomes course/unit/name; an empty course or unit
		// is left out.
		if (coed!=null) {
			String s=pr_Code[ix_n].getInfo(D.Tr).trim();
			if (translator.isTrue (pr_lms.getInfo(D.Tr))) {
				if (BasicStr.hasContent(pr_unit.getInfo(D.Tr).trim())) s=pr_unit.getInfo(D.Tr).trim()+"/"+s;
				if (BasicStr.hasContent(pr_course.getInfo(D.Tr).trim())) s=pr_course.getInfo(D.Tr).trim()+"/"+s;
			}
			coed.setTitle(s);
		}
		// The first load reads the controls back into D.cfg, which changes it in place, and stores
		// a clone marked applied as entry 0; the original button and the first undo step return to
		// this entry.
		if (undo.size()==0) {
// 			creating the first undo entry
			getInfo();
			updateAppletStrings(true);
			config c=D.cfg.cloneConfig();
			c.applied=true;
			undo.addElement(c);
			undo_ix=0;
		}
		// The pop-up size fields follow the pop-up checkbox, as in itemStateChanged.
		if (translator.isTrue(pr_Code[ix_pop].getInfo(D.Tr))) {
			pr_Code[ix_bw].setEnabled(true);
			pr_Code[ix_bh].setEnabled(true);
		} else {
			pr_Code[ix_bw].setEnabled(false);
			pr_Code[ix_bh].setEnabled(false);
		}
	}

	public void setInfo () {
		setLabels();
		setOnlyInfo();
	}

	private void editAnimEnable (boolean st) {
		eanimP.setEnabled(st);
	}

	/**
	 * Does nothing unless the config is being applied or undo is switched on. Otherwise D.cfg is
	 * replaced by a new config filled from the controls, so an object stored earlier in the undo
	 * list is not changed by later pushes.
	 */
	private void pushConfig(boolean configApplied) {
		if (configApplied || chb_undo.getState()) {
			D.cfg=new config(D);
			getInfo();
			updateAppletStrings(true);
			D.cfg.applied=configApplied;
			if (chb_undo.getState()) {
				config c=(config) undo.elementAt(undo_ix);
		 		// An unchanged tag string adds no entry. If it changed, any redo tail is dropped
		 		// first: with 3 entries and undo_ix 1 the list is cut to 2, the new entry is
		 		// appended, and undo_ix becomes 2.
		 		if (!c.s_applet.equals(D.cfg.s_applet)) {
					if (undo.size()>undo_ix+1)
						undo.setSize(undo_ix+1);
					undo.addElement(D.cfg);
					undo_ix=undo.size()-1;
					b_[ix_undo].setEnabled (undo_ix>0);
					b_[ix_redo].setEnabled (undo_ix+1 < undo.size());
				} else
					if (configApplied) c.applied=configApplied;
			}
		}
	}

	/**
	 * Callers move undo_ix before calling. The entry is cloned so that later edits leave the
	 * snapshot unchanged, and the applet restarts only when that entry had been applied.
	 */
	private void popConfig() {
		b_[ix_undo].setEnabled (undo_ix>0);
		b_[ix_redo].setEnabled (undo_ix+1<undo.size());
		if (0<=undo_ix && undo_ix<undo.size()) {
			D.cfg=((config) undo.elementAt(undo_ix)).cloneConfig();
			// The language is switched and the labels rebuilt before setOnlyInfo, so the restored
			// config is shown in its own language.
			if (D.Tr.getActiveLanguage() != D.cfg.language) {
				D.Tr.setActiveLanguage(D.cfg.language);
				setLabels();
			}
			setOnlyInfo();
			// false keeps the restored clone's stored s_applet as it is.
			updateAppletStrings(false);
			if (D.cfg.applied)
				D.restart(false);
		}
	}
	/**
	 * Copies copa into the tag dialog fields, the reverse of getCodeParamsFromControls.
	 */
	void setCodeControlsFromParams() {
		pr_Code[ix_n].setInfo(D.Tr.getTr(20), copa.name);
		pr_Code[ix_cb].setInfo("codebase", copa.codebase);
		if (copa.codified)
			pr_Code[ix_co].setInfo(D.Tr.getTr(186), "true");
		else
			pr_Code[ix_co].setInfo(D.Tr.getTr(186), "false");
		pr_Code[ix_w].setInfo("width", String.valueOf(copa.dim.width));
		pr_Code[ix_h].setInfo("height", String.valueOf(copa.dim.height));
		pr_Code[ix_bw].setInfo("b_width",String.valueOf(copa.dimb.width));
		pr_Code[ix_bh].setInfo("b_height",String.valueOf(copa.dimb.height));
		chPop.setState(copa.popUp);
		if (copa.tolms) {
			pr_lms.setInfo("LMS", "true");
			pr_course.setInfo(copa.course);
			pr_unit.setInfo(copa.unit);
		} else {
			pr_lms.setInfo("LMS", "false");
			pr_course.setInfo("");
			pr_unit.setInfo("");
		}
	}
	/**
	 * Fields are read in order and a bad number stops the rest. For example, a width of "abc"
	 * leaves the name, codebase, flags, course and unit updated but all four sizes unchanged.
	 */
	private void getCodeParamsFromControls() {
		try {
			copa.name=pr_Code[ix_n].getInfo(D.Tr);
			copa.codebase=pr_Code[ix_cb].getInfo(D.Tr);
			copa.codified=translator.isTrue (pr_Code[ix_co].getInfo(D.Tr));
			copa.popUp=chPop.getState();
			copa.tolms=translator.isTrue (pr_lms.getInfo(D.Tr));
			copa.course="";
			if (copa.tolms)
				copa.course=pr_course.getInfo(D.Tr).trim();
			copa.unit=pr_unit.getInfo(D.Tr).trim();
			copa.dim.width=Integer.parseInt(pr_Code[ix_w].getInfo(D.Tr).trim());
			copa.dim.height=Integer.parseInt(pr_Code[ix_h].getInfo(D.Tr).trim());
			copa.dimb.width=Integer.parseInt(pr_Code[ix_bw].getInfo(D.Tr).trim());
			copa.dimb.height=Integer.parseInt(pr_Code[ix_bh].getInfo(D.Tr).trim());
		} catch (NumberFormatException e) {}
	}

	/**
	 * Returns the copa Dimension object itself, the same one getCodeParamsFromControls updates,
	 * and not a copy.
	 */
	public Dimension getProposedDimension() {
		if (copa.popUp)
			return copa.dimb;
		else
			return copa.dim;
	}
	public Dimension getProposedSceneSize() { return copa.dim; }
	public String getProposedName() { return copa.name; }
	/**
	 * The config is pushed as applied before cfga is refreshed. The applet is then restarted, and
	 * configApplied is also called when execConfig is set.
	 */
	public void closingAction(boolean execConfig, boolean applyConfig) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			pushConfig(applyConfig);
			if (applyConfig) {
				cfga=D.cfg.cloneConfig();
				D.restart(execConfig);
				if (execConfig) {
					D.configApplied();
				}
			}
		setCursor(null);
	}

	/**
	 * Every action first records pending edits. Lists only need that push, because the empty
	 * branch handles them.
	 */
	public void actionPerformed (ActionEvent e) {
		if (mch.isHand())
			return;
		mch.setWait();
		pushConfig(false);
		if  (e.getSource() instanceof editList){}
		else if (e.getSource()==b_[ix_original]) {
			// Returns to entry 0, the state captured on the first setOnlyInfo.
			undo_ix=0;
			popConfig();
		}
		else if (e.getSource()==b_[ix_redo]) {
			undo_ix++;
			popConfig();
		}
		else if (e.getSource()==b_[ix_undo]) {
			undo_ix--;
			popConfig();
		}
		else if (e.getSource()==b_[ix_new]) {
			// Starts from a fresh config, shows it and records it as a new undo entry when undo is
			// on.
			D.cfg=new config(D);
			setInfo();
			pushConfig(false);
		}
		else if (e.getSource()==b_[ix_applet]) {
			showAppletText();
  		} else if (e.getSource()==b_[ix_macro]) {
  			showMacroText();
  		} else if (e.getSource()==b_[ix_help]) {
  			// Enters hand mode and returns without setNull, so the mode lasts until the handler
  			// leaves it.
  			mch.setHand();
			return;
		} else if (e.getSource()==b_apply) {
			// b_apply lives only in the tag dialog, so coed already exists when it is pressed.
			getCodeParamsFromControls();
			updateAppletStrings(false);
			coed.selectAll();
  		}
		mch.setNull();
	}

	public void itemStateChanged (ItemEvent e) {
		if (mch.isHand())
			return;
		mch.setWait();
	 	if (e.getSource() == lang_chl && e.getStateChange() == e.SELECTED) {
		 	// Edits are pushed under the old language, the window is rebuilt in the new one, and a
		 	// second push records the reloaded state.
		 	pushConfig(false);
			setVisible(false);
			D.cfg.language=lang_chl.getSelectedIndex();
			D.Tr.setActiveLanguage(D.cfg.language);
			setInfo();
			setVisible(true);
			pushConfig(false);
	 	} else if (e.getSource() == chb_undo) {
			// The undo switch changes the tag itself, since an undo param is written when undo is
			// off, so the strings are regenerated.
			pushConfig(false);
			b_[ix_undo].setEnabled (chb_undo.getState() && undo_ix>0);
			b_[ix_redo].setEnabled (chb_undo.getState() && undo_ix+1<undo.size());
			D.undo_active=chb_undo.getState();
			updateAppletStrings(false);
		} else if (e.getSource() == chb_anim) {
			pushConfig(false);
			editAnimEnable (chb_anim.getState());
		} else if (e.getSource() == chPop) {
			if (chPop.getState()) {
				pr_Code[ix_bw].setEnabled(true);
				pr_Code[ix_bh].setEnabled(true);
			} else {
				pr_Code[ix_bw].setEnabled(false);
				pr_Code[ix_bh].setEnabled(false);
			}
		} else {
			// Any other source is one of the card radio boxes. The group leaves exactly one
			// checked, so the first checked index picks the card, its panel is reset, and edits
			// are pushed before the switch.
			for (int i=0; i<chbp.length; i++) {
				if (chbp[i].getState()) {
					pushConfig(false);
					if (EP[i]!=null) {
						EP[i].reset();
					}
					cL.show (CP, CPid[i]);
					break;
				}
			}
		}
		mch.setNull();
	}
	
	/**
	 * Returns fixed keys for the undo switch and language choice, and the visible label for
	 * buttons and the other checkboxes.
	 */
	public String getExplLabel (MouseEvent me) {
		String st="";
		Component c=(Component) me.getSource();
		if (c instanceof Button)
			st=((Button) c).getLabel();
		else if (c instanceof Checkbox) {
			if (c==chb_undo)
				st="undo-activate";
			else if (c==chb_anim)
				st=D.Tr.getTr(131);
			else {
				for (int i=0; i<chkbx.length; i++)
					if (c==chkbx[i]) {
						st=chkbx[i].getLabel();
						break;
					}
				for (int i=0; i<chbp.length; i++)
					if (c==chbp[i])
						return chbp[i].getLabel();
			}
		}
		else if (c==lang_chl)
			st="language-select";
		return st;
	}

	/**
	 * Button b_[i] maps to Explanations.Edit[2+i], because Edit[0] belongs to the language choice
	 * and Edit[1] to the undo switch. Components with no match pass null to Expl.get.
	 */
	public String getExplanation (MouseEvent me) {
		String [] st=null;
		Component c=(Component) me.getSource();
		if (c instanceof Button) {
			Button b=(Button) c;
			if (b!= b_apply) {
				for (int i=0; i<b_.length; i++)
					if (b==b_[i]) {
						st=Explanations.Edit[2+i];
						break;
					}
			}
			else
				st=Explanations.Code[8];
		}
		else if (c instanceof Checkbox) {
			if (c==chb_undo)
				st=Explanations.Edit[1];
			else if (c==chb_anim)
				st=Explanations.Animation;
			else {
				for (int i=0; i<chkbx.length; i++)
					if (c==chkbx[i]) {
						st=Explanations.Buttons[i];
						break;
					}
				for (int i=0; i<chbp.length; i++)
					if (c==chbp[i]) {
						st=Explanations.Panels[i];
						break;
					}
			}
		}
		else if (c==lang_chl)
			st=Explanations.Edit[0];

		return Expl.get(st, D.Tr.getActiveLanguage());
	}
}
