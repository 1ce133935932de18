package com.telralor.tablas;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A cell of a tabla (also the defaults of a row or a column). Its solution may list several
 * answers separated by "|"; a numeric answer is right when the entry has the same value rounded
 * to the cell's decimals, a text answer when the entry is the same text (case ignored unless
 * may_imp).
 */
class Celda {

    Font font;
    int align, adjust;
    Color fgcolor, bgcolor;
    boolean editable, may_imp, fijo, isFormula, evaluated;
    int decimales = -1, calcalfanum = 1;
    String str_DrawIf = "1";
    String varName = "", str_initial = "", str_user = "";
    int celdas_ancho = 1, celdas_alto = 1;
    String palto = "", pancho = "";
    double alto, ancho;
    int rancho, ralto;
    TextBox tb;

    private Parser p;
    private Vector cards = new Vector();

    void setSolution(Parser p, String solution, int card) {
        this.p = p;
        Vector answers = new Vector();
        StringTokenizer st = new StringTokenizer(solution == null ? "" : solution, "|");
        while (st.hasMoreTokens()) {
            String a = st.nextToken().trim();
            if (a.length() > 0) answers.addElement(a);
        }
        if (answers.size() == 0) answers.addElement("");
        while (cards.size() <= card) cards.addElement(answers);
        cards.setElementAt(answers, card);
    }

    private Vector answers(int card) {
        if (cards.size() == 0) return new Vector();
        return (Vector)cards.elementAt(Math.min(card, cards.size() - 1));
    }

    /** The first answer; a number written with the cell's decimals. */
    String getFirstSolution(int card) {
        Vector a = answers(card);
        if (a.size() == 0) return "";
        String s = (String)a.elementAt(0);
        try {
            return BasicStr.DoubleToString(BasicStr.parseDouble(s), decimales, fijo);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    boolean solutionIsNumeric() {
        Vector a = answers(0);
        try {
            BasicStr.parseDouble((String)a.elementAt(0));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether str_user is one of the card's answers. */
    boolean isSolution(int card) {
        String user = str_user == null ? "" : str_user.trim().replaceAll("\\s+", " ");
        if (user.length() == 0) return false;
        Vector a = answers(card);
        for (int i = 0; i < a.size(); i++) {
            String s = ((String)a.elementAt(i)).replaceAll("\\s+", " ");
            double sol;
            try {
                sol = BasicStr.parseDouble(s);
            } catch (NumberFormatException e) {
                if (may_imp ? user.equals(s) : user.equalsIgnoreCase(s)) return true;
                continue;
            }
            if (sameNumber(value(user), sol)) return true;
        }
        return false;
    }

    /** The entry's number; with a calculator an expression of known names counts by its value. */
    private double value(String user) {
        try {
            return BasicStr.parseDouble(user);
        } catch (NumberFormatException e) {
            Node n = (calcalfanum > 0 && p != null) ? p.AnalyseKnown(user) : null;
            return n != null ? n.Evaluate(Double.NaN) : Double.NaN;
        }
    }

    private boolean sameNumber(double a, double b) {
        if (Double.isNaN(a)) return false;
        if (decimales >= 0) return BasicStr.DoubleToString(a, decimales, true).equals(BasicStr.DoubleToString(b, decimales, true));
        return Math.abs(a - b) <= 1e-9 * Math.max(1, Math.abs(b));
    }

    /** The box that shows the cell and sends its events; null for a cell covered by a span. */
    Component getVisualComponent() {
        return tb;
    }
}
