package com.torvotia.descgui.edit;

import com.torvotia.lang.translator;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A label and the widget that edits one value: a yes/no box (kind 0), a text field (1, 2, 3),
 * a text area (4) or a choice (5). In help mode (the hand cursor on the parent) a click on the
 * label shows its explanation.
 */
public class mjaPair extends Panel {

    private Label label = new Label();
    private Component c;
    private Component parent;
    private String expl = "", title = "";

    /** A text field of cols columns, the label taking wl of the width and the field wf. */
    public mjaPair(Component parent, double wl, double wf, int cols) {
        this(parent, 1, cols, null, -1);
    }

    public mjaPair(Component parent, int cols) {
        this(parent, 1, cols, null, -1);
    }

    public mjaPair(Component parent, int kind, int size, int[] chvalues, int hkey) {
        this.parent = parent;
        setLayout(new BorderLayout(4, 0));
        c = kind == 0 ? new Checkbox() : kind == 5 ? new Choice() : kind == 4 ? new TextArea("", 3, Math.max(size, 10))
          : new TextField(Math.max(size, 3));
        add("West", label);
        add("Center", c);
        label.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (mjaPair.this.parent.getCursor().getType() == Cursor.HAND_CURSOR && expl.length() > 0) {
                    com.torvotia.gui.mjaText.show(title, label.getText() + ": " + expl);
                    // one explanation ends help mode
                    mjaPair.this.parent.setCursor(null);
                }
            }
        });
    }

    public void setLabel(String s) { label.setText(s); }

    public void setInfo(String label, String value) {
        setLabel(label);
        setInfo(value);
    }

    public void setInfo(String value) {
        if (value == null) value = "";
        if (c instanceof Checkbox) ((Checkbox)c).setState(translator.isTrue(value));
        else if (c instanceof Choice) {
            Choice ch = (Choice)c;
            // a value among none of the items is the first
            if (ch.getItemCount() > 0) ch.select(0);
            for (int i = 0; i < ch.getItemCount(); i++)
                if (ch.getItem(i).equalsIgnoreCase(value)) ch.select(i);
        } else ((TextComponent)c).setText(value);
    }

    public String getInfo(translator Tr) {
        if (c instanceof Checkbox) return ((Checkbox)c).getState() ? "true" : "false";
        if (c instanceof Choice) return ((Choice)c).getSelectedItem();
        return ((TextComponent)c).getText();
    }

    /** The choices of a choice; the one chosen stays when it is still among them. */
    public void setOptions(Vector v) {
        if (!(c instanceof Choice)) return;
        Choice ch = (Choice)c;
        String s = ch.getSelectedItem();
        ch.removeAll();
        for (int i = 0; i < v.size(); i++) ch.add((String)v.elementAt(i));
        if (s != null) setInfo(s);
    }

    public Component[] getInfoComponents() {
        return new Component[] {c};
    }

    public void setExplanation(String text, String title) {
        expl = text == null ? "" : text;
        this.title = title;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        c.setEnabled(b);
        label.setEnabled(b);
    }
}
