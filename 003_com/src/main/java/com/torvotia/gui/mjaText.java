package com.torvotia.gui;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Fonts of the editors, and small windows that show a text. */
public class mjaText {

    public static final Font Arial = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font Courier = new Font("Monospaced", Font.PLAIN, 12);

    /** A window that shows a text until it is closed. */
    public static Frame show(String title, String text) {
        final Frame f = new Frame(title);
        TextArea ta = new TextArea(text, Math.min(10, text.split("\n").length + 1), 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        ta.setEditable(false);
        Button ok = new Button("Ok");
        ok.addActionListener(e -> f.dispose());
        Panel P = new Panel(new FlowLayout());
        P.add(ok);
        f.add("Center", ta);
        f.add("South", P);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { f.dispose(); }
        });
        f.pack();
        f.setVisible(true);
        return f;
    }
}
