package com.torvotia.gui;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A window with up to three buttons at the bottom (a null or empty label means no button);
 * each closes it.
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
            if (l[i] == null || l[i].trim().length() == 0) continue;
            b[i] = new Button(l[i]);
            b[i].addActionListener(e -> setVisible(false));
            P.add(b[i]);
        }
        if (P.getComponentCount() > 0) add("South", P);
        addWindowListener(this);
    }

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
