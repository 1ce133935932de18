package com.torvotia.textedit;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The editing canvas of an Arquimedes scene, a plain stand-in for a formula editor: it holds a
 * text that is typed (or inserted by the toolbar) at its end while editing is on, and shows it
 * line by line. Each change is told to its listeners.
 */
public class EditorCanvas extends Canvas {

    private StringBuffer text = new StringBuffer();
    private boolean editing = true;
    private ActionListener al;

    public EditorCanvas() {
        setBackground(Color.white);
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.VK_BACK_SPACE) {
                    if (editing && text.length() > 0) {
                        text.setLength(text.length() - 1);
                        changed();
                    }
                } else if (c == '\n' || c >= 32 && c != 127) {
                    insert("" + c);
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { requestFocus(); }
        });
    }

    public String getText() { return text.toString(); }

    /** Inserts at the end, while editing is on. */
    public void insert(String s) {
        if (!editing) return;
        text.append(s);
        changed();
    }

    private void changed() {
        repaint();
        if (al != null) al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "changed"));
    }

    public void setEditing(boolean b) {
        editing = b;
        repaint();
    }

    public boolean isEditing() { return editing; }

    public void updateScreen() { repaint(); }

    public void addActionListener(ActionListener l) { al = AWTEventMulticaster.add(al, l); }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        String[] l = (text + (editing ? "|" : "")).split("\n", -1);
        g.setColor(Color.black);
        for (int i = 0; i < l.length; i++) g.drawString(l[i], 4, 4 + fm.getAscent() + i * fm.getHeight());
    }
}
