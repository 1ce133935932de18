/*
 * Supplies two shared editor fonts and builds small AWT windows that show a text in a TextArea
 * above a button row. show hands off to showPlainTextFrame, which returns a non-modal frame at
 * once. ask opens a modal dialog, blocks until a button or the close box disposes it, and reports
 * whether the yes button was pressed.
 */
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

    /**
     * These are logical font names, which every Java runtime maps to an installed font.
     */
    public static final Font Arial = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font Courier = new Font("Monospaced", Font.PLAIN, 12);

    /** A window that shows a text until it is closed. */
    public static Frame show(String title, String text) {
        // The row count is the text's line count plus one, capped at 10. A three-line text gets 4
        // rows, and longer texts scroll.
        return showPlainTextFrame(title, "Ok", text, Math.min(10, text.split("\n").length + 1), 50, false);
    }

    /** A modal question; true for the yes button. */
    public static boolean ask(String title, int rows, int cols, String msg, String yes, String no, Font font) {
        // A modal Dialog needs an owner, so a new hidden Frame serves as one and is disposed after
        // the dialog returns.
        final Dialog d = new Dialog(new Frame(), title, true);
        // A one-element array lets the lambda record the answer. It stays false when the no button
        // or the close box ends the dialog.
        final boolean[] r = new boolean[1];
        TextArea ta = new TextArea(msg, rows, cols, TextArea.SCROLLBARS_NONE);
        ta.setEditable(false);
        ta.setFont(font);
        Button y = new Button(yes), n = new Button(no);
        y.addActionListener(e -> { r[0] = true; d.dispose(); });
        n.addActionListener(e -> d.dispose());
        Panel P = new Panel(new FlowLayout());
        P.add(y);
        P.add(n);
        d.add("Center", ta);
        d.add("South", P);
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { d.dispose(); }
        });
        d.pack();
        // Because the dialog is modal, this call blocks until a listener disposes it.
        d.setVisible(true);
        ((Frame)d.getOwner()).dispose();
        return r[0];
    }

    /** A window showing a text, editable or not, closed by its button. */
    public static Frame showPlainTextFrame(String title, String button, String text, int rows, int cols, boolean editable) {
        final Frame f = new Frame(title);
        TextArea ta = new TextArea(text, rows, cols);
        ta.setEditable(editable);
        ta.setFont(Courier);
        Button b = new Button(button);
        b.addActionListener(e -> f.dispose());
        Panel P = new Panel(new FlowLayout());
        P.add(b);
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
