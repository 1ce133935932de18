/*
 * A numeric control drawn as a button, with no label, no decimals, an increment of 1 and always
 * visible. A click calls D.controlChanged without changing the value. For that reason show draws
 * nothing, and setFont(int) keeps the font chosen here.
 */
package com.torvotia.descgui;

import com.torvotia.cmp.mjaButton;
import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.lang.translator;
import com.torvotia.util.BasicStr;

import java.awt.Font;

/** A button: a click runs the control's action. */
public class ButtonControl extends NumericControl {

    mjaButton b;

    public ButtonControl(Descartes D, controlConfig cc, String name, String id, String value, String inf, String sup,
                         String condVis, String condActiv, String fgcol, String bgcol, String bold, String italic,
                         String underline, String fontsize, String image, String drawbg) {
        // The name goes to the button and not to NumericControl, so the control gets no separate
        // label.
        super(D, cc, "", id, "0", false, value, "1", inf, sup, true, "", condVis, condActiv);
        b = new mjaButton(D, name, image);
        // Unless drawbg reads as true, a button that has an image is drawn transparent.
        if (!translator.isTrue(drawbg)) b.forceTranspIfImaExists();
        b.setForeground(D.Tr.ParseColor(fgcol, java.awt.Color.black, java.awt.Color.black));
        b.setBackground(D.Tr.ParseColor(bgcol, java.awt.Color.lightGray, java.awt.Color.lightGray));
        // The style flags add up: bold and italic together give Font.BOLD + Font.ITALIC.
        int style = (translator.isTrue(bold) ? Font.BOLD : 0) + (translator.isTrue(italic) ? Font.ITALIC : 0);
        // The size falls back to 12 when fontsize yields none.
        b.setFont(new Font(Font.SANS_SERIF, style, BasicStr.parseInteger(fontsize, 12, 12)));
        widget(b);
        b.addActionListener(e -> D.controlChanged(this));
    }

    protected void show(double v) {
    }

    /**
     * This override stops NumericControl's height-based font from replacing the size set in the
     * constructor.
     */
    public void setFont(int height) {
    }
}
