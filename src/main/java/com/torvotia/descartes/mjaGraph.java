package com.torvotia.descartes;

import java.awt.Graphics;

/** Drawing helpers. */
public class mjaGraph {

    /** A filled disc of radius r centred at (cx,cy). */
    public static void circle(Graphics g, int cx, int cy, int r) {
        g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
    }
}
