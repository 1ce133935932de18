package com.torvotia.gui;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.Color;

/**
 * A colour, fixed or given by expressions "(r,g,b)" or "(r,g,b,a)" with values from 0 to 1 that
 * follow the scene's variables once analysed.
 */
public class mjaColor {

    private Color color;
    private String[] expr;
    private Node[] nodes;

    public mjaColor(Color color) {
        this.color = color;
    }

    /** A colour given by expressions; read with analyse. */
    public mjaColor(String[] expr) {
        this.expr = expr;
        color = Color.black;
    }

    public void analyse(Parser p) {
        if (expr == null) return;
        nodes = new Node[expr.length];
        for (int i = 0; i < expr.length; i++) nodes[i] = p.Analyse(expr[i], 0);
    }

    public Color getAdaptedColor() {
        if (nodes == null) return color;
        float[] c = new float[4];
        c[3] = 1;
        for (int i = 0; i < nodes.length && i < 4; i++)
            c[i] = (float)Math.max(0, Math.min(1, nodes[i].Evaluate(0)));
        return new Color(c[0], c[1], c[2], c[3]);
    }

    /** Black on light colours, white on dark ones. */
    public static Color bestContrast(Color c) {
        return c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114 > 128000 ? Color.black : Color.white;
    }

    /** "(r,g,b[,a])" as an expression colour, or null. */
    public static mjaColor parse(String s) {
        if (s == null || !s.trim().startsWith("(")) return null;
        String[] t = BasicStr.getTokens(s);
        return t.length >= 3 ? new mjaColor(t) : null;
    }
}
