/*
 * Builds a toolbar whose buttons come from an attribute text. setAttributes rebuilds the panel
 * with one button, in table order, for each group whose value translator.isTrue accepts. A click
 * passes the button's label to the canvas given to setEditorCanvas, which inserts it.
 */
package com.torvotia.textedit;

import com.torvotia.lang.translator;

import java.applet.Applet;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.sydavio.matem.Attribute;

/**
 * The toolbar above an Arquimedes scene, a plain stand-in for a formula toolbar: one button per
 * group its attributes turn on ("fracciones=si" ...), each inserting its piece into the canvas.
 */
public class EditorButtons extends Panel implements ActionListener {

    /**
     * Each pair is an attribute name and then the button label, and the label is also the text a
     * click inserts.
     */
    private static final String[][] groups = {
        {"fuentes", "A"}, {"colores", "[color]"}, {"formulas", "[ ]"}, {"fracciones", "( )/( )"},
        {"potencias", "^( )"}, {"radicales", "sqrt( )"}, {"series", "sum( )"}, {"integrales", "integral( )"},
        {"l\u00edmites", "lim( )"}, {"matrices", "[[ , ],[ , ]]"}, {"expresiones", "[expr]"}, {"caracteres", "\u03c0"},
        {"unicode", "\u221e"}, {"rtf", "rtf"}, {"im\u00e1genes", "[img]"}, {"hiperv\u00ednculos", "[url]"},
        {"controles", "[control]"}, {"espaciosR2", "[R2]"}, {"espaciosR3", "[R3]"}, {"espaciosTA", "[TA]"}};

    private EditorCanvas EC;

    public EditorButtons(Applet A, Object editor, translator Tr, boolean b1, boolean b2, boolean b3, boolean b4) {
        // Only the layout is set here; no buttons exist until setAttributes runs.
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    /** Shows the buttons of the groups set to yes. */
    public void setAttributes(String attrs) {
        // Clearing first makes repeated calls replace the buttons instead of adding to them.
        removeAll();
        Attribute[] a = Attribute.parse(attrs);
        for (int i = 0; i < groups.length; i++) {
            if (!translator.isTrue(Attribute.getValue(a, groups[i][0]))) continue;
            Button b = new Button(groups[i][1]);
            b.setActionCommand(groups[i][1]);
            b.addActionListener(this);
            add(b);
        }
        // Lays out the buttons just added so that the rebuilt panel shows them.
        validate();
    }

    public void setEditorCanvas(EditorCanvas EC, boolean b) {
        this.EC = EC;
    }

    public void setEditing(boolean b) {
        // Touches only the buttons present now; buttons made by a later setAttributes start
        // enabled.
        for (int i = 0; i < getComponentCount(); i++) getComponent(i).setEnabled(b);
    }

    public void actionPerformed(ActionEvent e) {
        // Clicks before a canvas is set do nothing, and the canvas itself ignores inserts while
        // editing is off.
        if (e.getSource() instanceof Button && EC != null) EC.insert(((Button)e.getSource()).getActionCommand());
    }
}
