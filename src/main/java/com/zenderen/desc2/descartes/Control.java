/*
 * Represents one draggable point control: its settings come from an attribute string, and toString
 * writes them back out. Initialize must run before the other methods, because it stores the
 * Descartes instance and builds the parsed text, constraint, decimals and condition. The point's
 * world position is kept in cpos and mirrored into the parser variables controlName.x and
 * controlName.y. setControlPos handles screen drags, adjust picks up changes made to those
 * variables elsewhere, and drawControl paints the point and its text. The x and y nodes are locked
 * in the same order in adjust and drawControl.
 */
package com.zenderen.desc2.descartes;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.mjaGraph;
import com.torvotia.math.R2;
import com.torvotia.math.R2Newton;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;
import com.zenderen.desc2.gui.mjaGui;

import org.sydavio.matem.Attribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class Control {
	/**
	 * Raw strings act as defaults when an attribute is absent; they are only parsed in Initialize.
	 */
	public String controlName, s_decimals ="2", s_size = "4", s_constraint, text, s_initialPos = "(0,0)", s_cond;
	public Color ccolor = Color.blue, icolor = Color.red, tcolor = Color.gray;
	public boolean hasTrace;
	public Font font = mjaGui.Courier;
	public R2 cpos;
	public int size; // radio
	/**
	 * Suffixes appended to controlName to form this control's two parser variables.
	 */
	public final static String _x=".x", _y=".y";
	/**
	 * One Vector of parsed nodes for each line of text.
	 */
	private Vector[] pstr;
	/**
	 * funcOfX and funcOfY stay null unless the constraint has the form y=f(x) or x=g(y).
	 */
	private Node constraint, decimals, cond, funcOfX, funcOfY;
	private R2Newton newt;
	private Descartes D;
	boolean isActive;
	Control(int index, String name) { controlName = name; }
	/**
	 * An empty trace-colour attribute leaves hasTrace false, so tcolor keeps its default and the
	 * trace attribute is never written back.
	 */
	Control(int index, String name, String s) {
		this(index, name);
		Attribute[] A = Attribute.parse(s);
		s_initialPos = data.getValue(index, A, 55);
		text = data.getValue(index, A, 63);
		text = BasicStr.replace(text,"\\n","\n");
		font = BasicStr.parseFont(data.getValue(index,A,92), font);
		ccolor = data.parseColor(data.getValue(index, A, 13), ccolor, ccolor);
		icolor = data.parseColor(data.getValue(index, A, 125), icolor, icolor);
		String traceColor = data.getValue(index, A, 10);
		hasTrace = BasicStr.hasContent(traceColor);
		if(hasTrace) tcolor = data.parseColor(traceColor, tcolor, tcolor);
		s_decimals = data.getValue(index, A, 17, s_decimals);
		s_size = data.getValue(index, A, 16, s_size);
		s_constraint = data.getValue(index, A, 58);
		s_cond = data.getValue(index, A, 107);
	}
	/**
	 * Trace, constraint and font are appended only when set, or when the font differs from
	 * Courier; the result is trimmed.
	 */
	String toString(String defParam, int defValue) {
		String S;
		S = data.toString(defParam, defValue, 55, "'" + s_initialPos + "'");
		S += data.toString(defParam, defValue, 13, BasicStr.getColorName(data.colorName[defValue], ccolor), data.newName[defValue][20]);
		S += data.toString(defParam, defValue, 125, BasicStr.getColorName(data.colorName[defValue], icolor), data.newName[defValue][25]);
		S += data.toString(defParam, defValue, 63, "'" + BasicStr.replace(text,"\n","\\n") + "'");
		S += data.toString(defParam, defValue, 17, "'" + s_decimals + "'", "2");
		S += data.toString(defParam, defValue, 16, s_size, "4");
		S += data.toString(defParam, defValue, 107, "'" + s_cond + "'");
		if(hasTrace) S += data.toString(defParam, defValue, 10, BasicStr.getColorName(data.colorName[defValue], tcolor));
		if(BasicStr.hasContent(s_constraint)) 
			S += data.toString(defParam, defValue, 58, "'" + s_constraint + "'");
		if(!font.equals(mjaGui.Courier))
			S += data.toString(defParam, defValue, 92, BasicStr.FontToString(font));
		return S.trim();
	}
	/**
	 * Must be called before setControlPos, adjust or drawing, since D and all parsed nodes are
	 * null until then.
	 */
	void Initialize(Descartes a) {
		D = a;
		String[] sa = BasicStr.toStringArray(text); 
		pstr = new Vector[sa.length];
    	for (int i=0; i<pstr.length; i++) {
    		pstr[i] = a.p.parseString(sa[i]);
    	}    	
		size = BasicStr.parseInteger(s_size, 2, 2);
		if(BasicStr.hasContent(s_constraint)) {
			constraint = a.p.Analyse(s_constraint);
			// Only equations are kept; any other constraint is dropped, so the point moves freely.
			if (constraint.getSymbol().equals("=")) {
				Node exp = constraint.getLeft(), exp1 = constraint.getRight()[0];
				// For example, "y=x*x" sets funcOfX to x*x, letting adjust recompute y directly;
				// "y=y+x" gets no shortcut because the right side contains y.
				if (exp.getSymbol().equals("y") && !exp1.contains("y")) funcOfX = exp1;
				else if (exp.getSymbol().equals("x") && !exp1.contains("x")) funcOfY = exp1;
				constraint.equalToMinus();
				// The Newton solver is built on the rewritten constraint, and findZero later pulls
				// points onto it.
				newt = new R2Newton(a.p, constraint);
			} else constraint = null;
		}
		decimals = a.p.Analyse(s_decimals, 2.0);
		// The condition defaults to "1", so the control is drawn when no condition is given.
		cond = a.p.Analyse(s_cond, "1");
		cpos = new R2(0,0);
		// If there are fewer than two tokens or evaluation throws, a message is printed and cpos
		// stays (0,0).
		try {
			String[] pos = BasicStr.getTokens(s_initialPos);
			if(pos.length>=2) {
				Node nx = a.p.Analyse(pos[0]), ny = a.p.Analyse(pos[1]);
    			cpos = new R2(nx.Evaluate(0),ny.Evaluate(0));
			} else System.out.println("wrong expression: " + s_initialPos);
		} catch (Exception e) { System.out.println(e); }
		a.p.Var(controlName + _x).r = cpos.x;
		a.p.Var(controlName + _y).r = cpos.y;
	}
	void setControlPos(double x, double y) {
		// Converts screen coordinates to world coordinates; if Newton fails, the exception is
		// swallowed and the unconstrained point is kept.
		cpos = D.cs.injection(x,y);
		if(constraint != null) try { cpos = newt.findZero(cpos); } catch (Exception e) {};
		D.p.Var(controlName + _x).r = cpos.x;
		D.p.Var(controlName + _y).r = cpos.y;
		D.updateSpinners();
	}
	R2 getControlPos() {
		return D.cs.projection(cpos);
	}
	/**
	 * Re-reads controlName.x and controlName.y, then enforces the constraint with the global x and
	 * y temporarily bound to the point, restoring them afterwards.
	 */
	void adjust() {
		Node x = D.p.Var("x");
		Node y = D.p.Var("y");
		synchronized(x) {
		 synchronized(y) {
			double x0 = x.r, y0 = y.r, xx = cpos.x, yy = cpos.y;
			cpos.x = D.p.value(controlName + _x);
			cpos.y = D.p.value(controlName + _y);
			x.r = cpos.x;
			y.r = cpos.y;
			if(constraint!=null) try {
				// For example, with y=x*x and controlName.x changed from 1 to 2, x.r is 2 and y
				// becomes 4. If neither shortcut applies, Newton is used; any failure reverts to
				// the previous xx and yy.
				if(funcOfX!=null && cpos.x!=xx) cpos.y = funcOfX.Evaluate(); 
				else if(funcOfY!=null && cpos.y!=yy) cpos.x = funcOfY.Evaluate();
				else cpos = newt.findZero(cpos);
			} catch (Exception e) { cpos.x = xx; cpos.y = yy; };
    		D.p.Var(controlName + _x).r = cpos.x;
    		D.p.Var(controlName + _y).r = cpos.y;
			x.r = x0;
			y.r = y0;
		 }
		}
		D.updateSpinners();
	}
	/**
	 * The condition is evaluated with x and y bound to the control's position, so it can refer to
	 * them.
	 */
	void drawControl(boolean trace, Graphics[] G) {
		Node x = D.p.Var("x");
		Node y = D.p.Var("y");
		synchronized(x) {
		 synchronized(y) {
	    	double x0 = x.r, y0 = y.r;
	    	x.r = cpos.x;
	    	y.r = cpos.y;
			if(cond.Evaluate(1)>0) { // la condicion es cierta
				R2 G1 = D.cs.projection(cpos);
				for (int I=0; I<G.length; I++) {
					// The trace pass draws only an outline in the trace colour and skips the
					// text.
					if(trace) {
						G[I].setColor(tcolor);
						G[I].drawOval(G1.ix() - size, G1.iy() - size, 2 * size, 2 * size);
					} else {
						G[I].setColor(icolor);
						mjaGraph.circle(G[I], G1.ix(), G1.iy(), size);
						// An active control gets an inner ring inset by 2 pixels, in the colour
						// that contrasts best with the fill.
						if(isActive) {
							G[I].setColor(mjaGui.bestContrast(icolor));
							G[I].drawOval(G1.ix() - size + 2, G1.iy() - size + 2, 2 * size - 4, 2 * size - 4);
						}
						G[I].setColor(ccolor);
						G[I].drawOval(G1.ix() - size, G1.iy() - size, 2 * size, 2 * size);
					}
				}
				if(!trace) drawText(G1, G);
			}
			x.r = x0;
			y.r = y0;
	    	}
		}
	}
	/**
	 * Nothing is drawn if the point lies outside the coordinate area. Each text line is drawn one
	 * font height lower, starting size pixels right of and above the centre.
	 */
	void drawText(R2 G0, Graphics[] G) {
		if (!D.cs.inside(G0)) return;
		for (int I=0; I<G.length; I++) {
    		G[I].setFont(font);
    		FontMetrics F = G[I].getFontMetrics(font);
			int y = 0;
			for (int i = 0; i<pstr.length; i++, y+=F.getHeight()) {
		    	String S = "";
				// The decimals expression is re-evaluated for each line and rounded, so it can
				// change with other variables.
				int idecimals = (int) Math.round(decimals.Evaluate(2));
		    	for (int j=0; j<pstr[i].size(); j++) {
		    		Node v = (Node) pstr[i].elementAt(j);
		    		S += v.toString(idecimals, D.language);
		    	}
	    		G[I].drawString(S, G0.ix() + size, G0.iy() + y - size);
			}
		}
	}
}
