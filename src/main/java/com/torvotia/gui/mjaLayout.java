/*
 * Builds one-row GridBagLayout panels: pair and triplet pack their weights and components into
 * arrays for row, which adds the components left to right.
 */
package com.torvotia.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/** Panels that put components side by side, sharing the width by weights. */
public class mjaLayout {

    public static Panel pair(Component a, Component b) {
        return pair(1, 1, a, b);
    }

    public static Panel pair(double wa, double wb, Component a, Component b) {
        return row(new double[] {wa, wb}, new Component[] {a, b});
    }

    public static Panel triplet(int wa, int wb, int wc, Component a, Component b, Component c) {
        return row(new double[] {wa, wb, wc}, new Component[] {a, b, c});
    }

    private static Panel row(double[] w, Component[] c) {
        Panel P = new Panel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        // With fill BOTH and weighty 1, each component fills its cell. Spare width is split by
        // weightx, so pair(1, 3, a, b) gives b three quarters of it. The one constraints object
        // can be reused because GridBagLayout copies it on add.
        g.fill = GridBagConstraints.BOTH;
        g.weighty = 1;
        for (int i = 0; i < c.length; i++) {
            g.weightx = w[i];
            P.add(c[i], g);
        }
        return P;
    }
}
