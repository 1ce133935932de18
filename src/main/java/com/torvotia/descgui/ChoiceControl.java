/*
 * A menu whose value is the index of the chosen option. The option list is split on commas and
 * trimmed, and the upper bound is set to the last index. Selecting an item goes through setValue,
 * and show moves the selection back when the value changes elsewhere.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;

import java.awt.Choice;

/** A menu of options (separated by commas); the value is the index of the one chosen. */
public class ChoiceControl extends NumericControl {

    Choice ch = new Choice();

    public ChoiceControl(Descartes D, controlConfig cc, String name, String id, String decimals, boolean fixed,
                         String value, boolean visible, String notexp, String options, String condVis, String condActiv) {
        // The lower bound is "0" here; the upper bound is filled in below once the options are
        // counted.
        super(D, cc, name, id, decimals, fixed, value, "1", "0", "", visible, notexp, condVis, condActiv);
        String[] o = options.split(",");
        for (int i = 0; i < o.length; i++) ch.add(o[i].trim());
        // For example, "a, b, c" gives three items and sup 2, so limit clamps the value to 0..2.
        sup = D.p.Analyse("" + (o.length - 1), 0);
        widget(ch);
        ch.addItemListener(e -> setValue(ch.getSelectedIndex()));
        show(getValue());
    }

    protected void show(double v) {
        int i = (int)Math.round(v);
        // A value outside the item range leaves the selection as it is, and an index that is
        // already selected is not selected again.
        if (i >= 0 && i < ch.getItemCount() && i != ch.getSelectedIndex()) ch.select(i);
    }
}
