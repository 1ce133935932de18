/*
 * Wraps a text field in a numeric control, so pressing Enter calls enter(), which either evaluates
 * the typed expression into the value or, in text-only mode, stores the raw text as the variable's
 * string and tells D the control changed; show() then refreshes the field from the value or that
 * string.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;

import java.awt.TextField;

/**
 * A text box: Enter takes the expression typed as the value; a text-only box keeps the text as
 * the variable's string.
 */
public class textControl extends NumericControl {

    TextField tf = new TextField(8);
    private boolean onlyText;

    public textControl(Descartes D, controlConfig cc, String name, String id, String decimals, boolean fixed,
                       String value, String incr, String inf, String sup, boolean visible, String notexp,
                       String condVis, String condActiv) {
        super(D, cc, name, id, decimals, fixed, value, incr, inf, sup, visible, notexp, condVis, condActiv);
        widget(tf);
        tf.addActionListener(e -> enter());
        show(getValue());
    }

    public void setOnlyText(boolean b) {
        onlyText = b;
        if (b) {
            String v = cc.s_value[controlConfig.ixvalue].trim();
            // A configured value wrapped in quotes or bars loses its first and last characters, so
            // 'abc' or |abc| becomes abc.
            if (v.length() > 1 && (v.startsWith("'") || v.startsWith("|"))) v = v.substring(1, v.length() - 1);
            var.setStr(v);
            tf.setText(v);
        }
    }

    void enter() {
        if (onlyText) {
            var.setStr(tf.getText());
            D.controlChanged(this);
        } else {
            // The current value is passed in as the evaluation's argument.
            setValue(D.p.Analyse(tf.getText()).Evaluate(getValue()));
        }
    }

    protected void show(double v) {
        String s = onlyText ? (var.s == null ? "" : var.s) : format(v);
        if (!s.equals(tf.getText())) tf.setText(s);
    }
}
