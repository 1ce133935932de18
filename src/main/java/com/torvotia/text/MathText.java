/*
 * Splits a label into lines, at a typed backslash-n or a real newline, and parses each line once
 * into text and expression nodes. getLine evaluates the expression nodes on every call, so a
 * redraw shows the current variable values. draw paints every line into each Graphics it is given,
 * in the same font and colour.
 */
package com.torvotia.text;

import com.torvotia.descartes.Space;
import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A label whose [expressions] show their values, with the decimals (fixed or not); "\n" or a
 * newline starts a new line.
 */
public class MathText {

    private Vector[] lines;
    private Node decimals;
    private boolean fixed;
    private Font font;
    private Color color;

    public MathText(Parser p, translator Tr, String text, Node decimals, boolean fixed, Font font, Color color) {
        // The two-character sequence backslash-n is turned into a newline before splitting, so
        // both forms start a new line.
        String[] l = (text == null ? "" : text.replace("\\n", "\n")).split("\n");
        lines = new Vector[l.length];
        for (int i = 0; i < l.length; i++) lines[i] = p.parseString(l[i]);
        this.decimals = decimals;
        this.fixed = fixed;
        this.font = font;
        this.color = color;
    }

    public String getLine(int i) {
        // Evaluated again on each call and rounded: 2.6 decimals gives 3.
        int d = (int)Math.round(decimals.Evaluate(2));
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < lines[i].size(); k++) {
            Node n = (Node)lines[i].elementAt(k);
            String s;
            try {
                s = n.toString(d, 0);
                // TEXT nodes have an empty symbol and keep their text. Without fixed, a value is
                // rewritten without trailing zeros: 2.50 at two decimals shows "2.5". NaN keeps
                // the toString form.
                if (!fixed && n.getSymbol().length() > 0) {
                    double v = n.Evaluate();
                    if (!Double.isNaN(v)) s = BasicStr.DoubleToString(v, d, false);
                }
            } catch (RuntimeException e) {
                // A piece whose evaluation throws, such as an unknown function or an ERR node,
                // shows as "?" while the rest of the line still prints.
                s = "?";
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** Draws the lines with their first baseline at (x,y). */
    public void draw(Space cs, int x, int y, Graphics[] g) {
        for (int k = 0; k < g.length; k++) {
            g[k].setFont(font);
            g[k].setColor(color);
            FontMetrics fm = g[k].getFontMetrics();
            // Lines are stacked one font height apart below the first baseline.
            for (int i = 0; i < lines.length; i++) g[k].drawString(getLine(i), x, y + i * fm.getHeight());
        }
    }
}
