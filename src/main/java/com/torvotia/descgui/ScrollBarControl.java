/*
 * A scrollbar whose integer positions 0..steps map to values lo + position × increment. A vertical
 * bar is inverted so that its top is the maximum. The label beside the bar shows the value
 * formatted by NumericControl.format, and show keeps both the bar and the label in step with the
 * variable.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;

import java.awt.Label;
import java.awt.Scrollbar;

/** A scrollbar from min to max in steps of the increment, with the value beside it. */
public class ScrollBarControl extends NumericControl {

    Scrollbar sb;
    Label shown = new Label("", Label.CENTER);

    public ScrollBarControl(Descartes D, controlConfig cc, String name, String id, String decimals, boolean fixed,
                            String value, String incr, String inf, String sup, boolean visible, String notexp,
                            boolean vertical, String condVis, String condActiv) {
        super(D, cc, name, id, decimals, fixed, value, incr, inf, sup, visible, notexp, condVis, condActiv);
        // With a visible amount of 1 and a maximum of steps()+1, the thumb can reach position
        // steps() and no further.
        sb = new Scrollbar(vertical ? Scrollbar.VERTICAL : Scrollbar.HORIZONTAL, 0, 1, 0, steps() + 1);
        widget(sb);
        add(vertical ? "South" : "East", shown);
        sb.addAdjustmentListener(e -> {
            // For example, with inf 0, sup 10 and incr 0.5 there are 20 steps: position 7 gives
            // 3.5 on a horizontal bar and (20−7)×0.5 = 6.5 on a vertical one.
            double v = lo() + (vertical ? steps() - sb.getValue() : sb.getValue()) * this.incr.Evaluate(1);
            // Only a position whose clamped value differs from the current one calls setValue, so
            // the action does not run for an unchanged value.
            if (limit(v) != getValue()) setValue(v);
        });
        show(getValue());
    }

    double lo() { return inf.Evaluate(0); }

    int steps() {
        double s = (sup.Evaluate(100) - lo()) / incr.Evaluate(1);
        // A range of less than one increment, or a NaN, still gives one step, so the scrollbar
        // never has an empty range.
        return Double.isNaN(s) || s < 1 ? 1 : (int)Math.round(s);
    }

    protected void show(double v) {
        shown.setText(format(v));
        // This is the inverse of the listener's mapping: value 3.5 with lo 0 and incr 0.5 gives
        // position 7, and on a vertical bar 20−7 = 13.
        int i = (int)Math.round((v - lo()) / incr.Evaluate(1));
        if (sb.getOrientation() == Scrollbar.VERTICAL) i = steps() - i;
        if (sb.getValue() != i) sb.setValue(i);
    }
}
