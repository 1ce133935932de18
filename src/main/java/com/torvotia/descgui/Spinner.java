/*
 * A text field with + and − buttons. The buttons add or subtract the increment, and Enter parses
 * the typed text as an expression. Each route ends in setValue, so the value is clamped, and
 * rounded to steps when discrete. The parser-only constructor passes D as null, so changes update
 * the variable and the field but run no action and show no status.
 */
package com.torvotia.descgui;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.parser.Parser;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/** A text field with a button up and a button down, by the increment; Enter takes an expression. */
public class Spinner extends NumericControl {

    TextField tf = new TextField(6);
    Button up = new Button("+"), down = new Button("-");

    public Spinner(Descartes D, controlConfig cc, String name, String id, String decimals, boolean fixed,
                   String value, String incr, String inf, String sup, boolean visible, String notexp,
                   String condVis, String condActiv) {
        // The scene's parser D.p holds the variable the control edits.
        this(D, D.p, cc, name, id, decimals, fixed, value, incr, inf, sup, visible, notexp, condVis, condActiv);
    }

    /** A spinner of a parser's variable, out of any scene. */
    public Spinner(Parser p, String name, String id, String decimals, String value, String incr, String min, String max,
                   boolean visible, String notexp) {
        // A spinner out of any scene has fixed decimals and empty show and active conditions.
        this(null, p, null, name, id, decimals, true, value, incr, min, max, visible, notexp, "", "");
    }

    private Spinner(Descartes D, Parser p, controlConfig cc, String name, String id, String decimals, boolean fixed,
                    String value, String incr, String inf, String sup, boolean visible, String notexp,
                    String condVis, String condActiv) {
        super(D, p, cc, name, id, decimals, fixed, value, incr, inf, sup, visible, notexp, condVis, condActiv);
        Panel b = new Panel(new GridLayout(2, 1));
        b.add(up);
        b.add(down);
        widget(tf);
        add("East", b);
        // Up from 1.0 with incr 0.1 and sup 1 asks for 1.1, and limit brings it back to 1.
        up.addActionListener(e -> setValue(getValue() + incr()));
        down.addActionListener(e -> setValue(getValue() - incr()));
        // The text is parsed by the constructor's parser p, the same one that holds the variable,
        // and the current value is passed to Evaluate.
        tf.addActionListener(e -> setValue(p.Analyse(tf.getText()).Evaluate(getValue())));
        show(getValue());
    }

    /**
     * The default of 0.1 matches the one NumericControl gives the increment.
     */
    double incr() { return this.incr.Evaluate(0.1); }

    protected void show(double v) {
        String s = format(v);
        // The text is replaced only when the formatted value differs, so a field that already
        // shows it is left untouched.
        if (!s.equals(tf.getText())) tf.setText(s);
    }
}
