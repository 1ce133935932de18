package com.torvotia.gui;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A window with up to three buttons at the bottom, shown when they have a label: the first
 * applies and closes, the second closes, the third applies (closingAction tells the subclass).
 */
public class editFrame extends Frame implements WindowListener {

    /** Pack the window to its content when it is displayed. */
    public boolean pack;
    protected Button[] b = new Button[3];

    public editFrame(String title, String b1, String b2, String b3) {
        super(title);
        Panel P = new Panel(new FlowLayout(FlowLayout.RIGHT));
        String[] l = {b1, b2, b3};
        for (int i = 0; i < 3; i++) {
            b[i] = new Button();
            final int k = i;
            b[i].addActionListener(e -> {
                if (k != 1) closingAction(true, true);
                if (k != 2) setVisible(false);
            });
            P.add(b[i]);
        }
        setLabels(l[0], l[1], l[2]);
        add("South", P);
        addWindowListener(this);
    }

    public void setLabels(String b1, String b2, String b3) {
        String[] l = {b1, b2, b3};
        for (int i = 0; i < 3; i++) {
            b[i].setLabel(l[i] == null ? "" : l[i]);
            b[i].setVisible(l[i] != null && l[i].trim().length() > 0);
        }
    }

    /** What the buttons that apply do; nothing here. */
    public void closingAction(boolean execConfig, boolean applyConfig) { }

    /** Fills the window's fields from what it edits; nothing here. */
    public void setInfo() { }

    public void destroy() { }

    public Dimension getProposedDimension() { return null; }
    public Dimension getProposedSceneSize() { return null; }
    public String getProposedName() { return null; }

    public void display() {
        display(true);
    }

    public void display(boolean b) {
        if (pack) pack();
        setVisible(b);
        if (b) toFront();
    }

    public void windowClosing(WindowEvent e) { setVisible(false); }
    public void windowOpened(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
}
