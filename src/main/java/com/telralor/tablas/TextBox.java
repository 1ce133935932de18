package com.telralor.tablas;

import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The box of a tabla cell: it shows its text aligned (left 1, centre 2, right 3), shrunk to fit
 * when adjust is 1, and edits it when editable. Tab, Shift+Tab, Up and Down (and Enter, after the
 * calculator has worked) send "next", "prev", "prevLine" and "nextLine" to the tabla. With a
 * calculator Enter puts the value of the expression typed in place of it (1 numbers only, 2
 * texts too); an entry that names what the parser does not know is text and stays as typed. A
 * formula shows its [expressions] by their values, and the box shows only while its draw
 * condition holds; both follow the variables while the box is started.
 */
class TextBox extends Canvas implements KeyListener, FocusListener, Runnable {

    private Parser p;
    private String text = "";
    private int caret, align = 2, adjust = 1, decimals, calculator;
    private boolean editable, fixed, isFormula, focused;
    private Node drawIf;
    private ActionListener al;
    private Thread th;

    TextBox(tabla owner, translator Tr, Parser p, int width, int height, int fontSize, boolean editable,
            int decimals, boolean fixed, int calculator, boolean isFormula, String drawIf) {
        this.p = p;
        this.editable = editable;
        this.decimals = decimals;
        this.fixed = fixed;
        this.calculator = calculator;
        this.isFormula = isFormula;
        this.drawIf = p.Analyse(drawIf, "1");
        setSize(width, height);
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, fontSize));
        setFocusTraversalKeysEnabled(false);
        addKeyListener(this);
        addFocusListener(this);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { requestFocus(); }
        });
    }

    public void setAlignment(int align) { this.align = align; repaint(); }
    public void setAdjust(int adjust) { this.adjust = adjust; repaint(); }
    public void setEditable(boolean b) { editable = b; repaint(); }
    public String getText() { return text; }

    public void setText(String s) {
        text = s == null ? "" : s;
        caret = text.length();
        repaint();
    }

    public void addActionListener(ActionListener l) {
        al = AWTEventMulticaster.add(al, l);
    }

    private void send(String command) {
        if (al != null) al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }

    /** The text as shown: a formula with its expressions by their values. */
    String shown() {
        if (!isFormula) return text;
        StringBuffer sb = new StringBuffer();
        Vector v = p.parseString(text);
        for (int i = 0; i < v.size(); i++) {
            try {
                sb.append(((Node)v.elementAt(i)).toString(decimals, 0));
            } catch (RuntimeException e) {
                sb.append("?");
            }
        }
        return sb.toString();
    }

    /** The calculator: the value of the expression typed. */
    void calculate() {
        if (calculator == 0 || !BasicStr.hasContent(text)) return;
        Node n = p.AnalyseKnown(text);
        if (n == null) return;
        try {
            double v = n.Evaluate();
            if (!Double.isNaN(v)) setText(BasicStr.DoubleToString(v, decimals, fixed));
            else if (calculator == 2) setText(n.toString(0, 0));
        } catch (RuntimeException e) {
        }
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        String s = shown();
        Font f = getFont();
        FontMetrics fm = g.getFontMetrics(f);
        while (adjust == 1 && f.getSize() > 6 && fm.stringWidth(s) > w - 6) {
            f = f.deriveFont((float)(f.getSize() - 1));
            fm = g.getFontMetrics(f);
        }
        g.setFont(f);
        int x = align == 1 ? 3 : align == 3 ? w - 3 - fm.stringWidth(s) : (w - fm.stringWidth(s)) / 2;
        int y = (h + fm.getAscent() - fm.getDescent()) / 2;
        g.setColor(getForeground());
        g.drawString(s, x, y);
        if (focused && editable && !isFormula) {
            int cx = x + fm.stringWidth(text.substring(0, Math.min(caret, text.length())));
            g.drawLine(cx, y - fm.getAscent(), cx, y + fm.getDescent());
        }
        if (focused) g.drawRect(1, 1, w - 3, h - 3);
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_TAB: send(e.isShiftDown() ? "prev" : "next"); return;
            case KeyEvent.VK_ENTER: if (editable) calculate(); send("next"); return;
            case KeyEvent.VK_UP: send("prevLine"); return;
            case KeyEvent.VK_DOWN: send("nextLine"); return;
        }
        if (!editable) return;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT: caret = Math.max(0, caret - 1); break;
            case KeyEvent.VK_RIGHT: caret = Math.min(text.length(), caret + 1); break;
            case KeyEvent.VK_HOME: caret = 0; break;
            case KeyEvent.VK_END: caret = text.length(); break;
            case KeyEvent.VK_BACK_SPACE:
                if (caret > 0) { text = text.substring(0, caret - 1) + text.substring(caret); caret--; }
                break;
            case KeyEvent.VK_DELETE:
                if (caret < text.length()) text = text.substring(0, caret) + text.substring(caret + 1);
                break;
            default: return;
        }
        repaint();
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!editable || c < 32 || c == 127 || c == KeyEvent.CHAR_UNDEFINED) return;
        text = text.substring(0, caret) + c + text.substring(caret);
        caret++;
        repaint();
    }

    public void keyReleased(KeyEvent e) { }
    public void focusGained(FocusEvent e) { focused = true; repaint(); }
    public void focusLost(FocusEvent e) { focused = false; repaint(); }

    /** Shows the box while its condition holds. */
    void refresh() {
        boolean v = drawIf.Evaluate(1) != 0;
        if (v != isVisible()) setVisible(v);
        if (isFormula) repaint();
    }

    public void start() {
        refresh();
        if (th == null && (isFormula || !"1".equals(drawIf.getSymbol()))) {
            th = new Thread(this);
            th.setDaemon(true);
            th.start();
        }
    }

    public void stop() {
        th = null;
    }

    public void run() {
        while (th == Thread.currentThread()) {
            refresh();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
            }
        }
    }
}
