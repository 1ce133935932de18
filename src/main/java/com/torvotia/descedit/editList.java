package com.torvotia.descedit;

import com.torvotia.descgui.edit.editObject;
import com.torvotia.lang.translator;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * A list of the elements of one kind beside the panel that edits the chosen one: add a new one
 * of the type and name given, duplicate, delete, move up and down (the arrows; the keys + and -),
 * accept the panel's edits into the element, apply the whole config to the scene. With a
 * selector list only the elements whose selector field is the filter are shown.
 */
public class editList extends Panel implements MouseListener, KeyListener, ActionListener {

    public static Color Color_1 = new Color(0xd8d8e0);

    protected Vector pV = new Vector();
    protected List pl;
    protected Spin sc = new Spin();
    protected Button B_add = new Button("+"), B_duplicate = new Button("++"), B_delete = new Button(),
        B_accept = new Button(), B_apply = new Button();
    protected editTextField eTF;
    protected editPanel eP;
    private Label title = new Label();
    private Component toFocus;
    private ActionListener al;
    private editList selector;
    private String filter = "";
    private int selectorField = -1, shown = -1;
    private Vector index = new Vector();

    /** The arrows that move the chosen element: up when the upper half is pressed. */
    public class Spin extends Canvas {
        public boolean up;

        public void paint(Graphics g) {
            int w = getWidth(), h = getHeight();
            g.fillPolygon(new int[] {w / 2, 2, w - 2}, new int[] {2, h / 2 - 2, h / 2 - 2}, 3);
            g.fillPolygon(new int[] {w / 2, 2, w - 2}, new int[] {h - 2, h / 2 + 2, h / 2 + 2}, 3);
        }

        public Dimension getPreferredSize() { return new Dimension(16, 32); }
    }

    public editList(Component toFocus, int rows, int cols, editPanel eP, editTextField eTF) {
        this.toFocus = toFocus;
        this.eP = eP;
        this.eTF = eTF;
        pl = new List(rows);
        setBackground(Color_1);
        setLayout(new BorderLayout());
        Panel left = new Panel(new BorderLayout()), buttons = new Panel(new GridLayout(2, 3));
        left.add("North", title);
        left.add("Center", pl);
        left.add("East", sc);
        Panel south = new Panel(new BorderLayout());
        south.add("North", eTF);
        Button[] b = {B_add, B_duplicate, B_delete, B_accept, B_apply};
        for (int i = 0; i < b.length; i++) {
            buttons.add(b[i]);
            b[i].addActionListener(this);
        }
        south.add("Center", buttons);
        left.add("South", south);
        add("West", left);
        add("Center", eP);
        // the list's own clicks reach its handlers only with an element chosen
        pl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) { if (pl.getSelectedIndex() >= 0) editList.this.mouseReleased(e); }
        });
        pl.addKeyListener(this);
        pl.addItemListener(e -> choose());
        sc.addMouseListener(this);
    }

    public editList(Component toFocus, int rows, int cols, editPanel eP, editTextField eTF, int selectorField) {
        this(toFocus, rows, cols, eP, eTF);
        this.selectorField = selectorField;
    }

    public void setSelectorEL(editList l) { selector = l; }
    public void setSelectorFilter(String s) { filter = s == null ? "" : s; redoList(); }

    protected void setTitle(String s) { title.setText(s); }

    public void setLabels(String accept, String delete, String apply) {
        B_accept.setLabel(accept);
        B_delete.setLabel(delete);
        B_apply.setLabel(apply);
    }

    public void addActionListener(ActionListener l) { al = AWTEventMulticaster.add(al, l); }

    private void changed() {
        if (al != null) al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "changed"));
    }

    public void setInfo(translator Tr, editObject[] e) {
        pV = new Vector();
        for (int i = 0; i < e.length; i++) pV.addElement(e[i]);
        shown = -1;
        editObject proto = eP.newObject(Tr, "");
        setTitle(proto.getListTitle(Tr));
        eTF.removeTypes();
        for (int i = 0; i < proto.getNumTypes(); i++) eTF.addType(proto.getType(Tr, i), proto.getDefaultExpresion(Tr, i));
        redoList();
        select(0);
    }

    /** The elements, with the edits in the panel taken in. */
    public editObject[] getInfo() {
        keep();
        editObject[] e = new editObject[pV.size()];
        pV.copyInto(e);
        return e;
    }

    /** The panel's element goes back into the list. */
    private void keep() {
        if (shown >= 0 && shown < pV.size()) {
            editObject o = eP.getInfo();
            if (o != null) pV.setElementAt(o, shown);
        }
    }

    /** The list shows the elements again (those of the filter), the chosen one still chosen. */
    protected void redoList() {
        pl.removeAll();
        index = new Vector();
        for (int i = 0; i < pV.size(); i++) {
            editObject o = (editObject)pV.elementAt(i);
            if (selectorField >= 0 && filter.length() > 0 && !filter.equals(o.s_value[selectorField])) continue;
            index.addElement(Integer.valueOf(i));
            pl.add(o.getId());
        }
        if (index.indexOf(Integer.valueOf(shown)) >= 0) pl.select(index.indexOf(Integer.valueOf(shown)));
    }

    public void select(int i) {
        if (i < 0 || i >= pl.getItemCount()) {
            shown = -1;
            eP.setInfo(eP.Tr, null);
            return;
        }
        pl.select(i);
        shown = ((Integer)index.elementAt(i)).intValue();
        eP.setInfo(eP.Tr, (editObject)pV.elementAt(shown));
    }

    public int countItems() { return pl.getItemCount(); }

    public void addElement(editObject o) { pV.addElement(o); }

    /** Shows the element clicked or reached with the keys. */
    private void choose() {
        int i = pl.getSelectedIndex();
        Integer k = i < 0 ? null : (Integer)index.elementAt(i);
        keep();
        redoList();
        select(Math.max(0, index.indexOf(k)));
    }

    /** A new element of the type and name in the field, or a copy of the chosen one. */
    protected editObject addnew(boolean duplicate) {
        keep();
        editObject o;
        if (duplicate) {
            if (shown < 0) return null;
            o = eP.newObject(eP.Tr, ((editObject)pV.elementAt(shown)).toString(" ", eP.Tr));
        } else {
            o = eP.newObject(eTF.getType(), eTF.getElementName());
        }
        pV.addElement(o);
        redoList();
        select(countItems() - 1);
        return o;
    }

    /** One step of moving the chosen element up or down. */
    protected void spinStep() {
        keep();
        int j = shown + (sc.up ? -1 : 1);
        if (shown < 0 || j < 0 || j >= pV.size()) return;
        Object o = pV.elementAt(shown);
        pV.setElementAt(pV.elementAt(j), shown);
        pV.setElementAt(o, j);
        shown = -1;
        redoList();
        select(index.indexOf(Integer.valueOf(j)));
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == B_add) addnew(false);
        else if (s == B_duplicate) addnew(true);
        else if (s == B_delete && shown >= 0) {
            pV.removeElementAt(shown);
            shown = -1;
            redoList();
            select(0);
        } else if (s == B_accept) {
            keep();
            redoList();
        } else if (s == B_apply) {
            keep();
            eP.parent.closingAction(true, true);
        }
        changed();
    }

    public void mousePressed(MouseEvent e) {
        if (e.getSource() == sc) {
            sc.up = e.getY() < sc.getHeight() / 2;
            spinStep();
            changed();
        }
    }

    public void mouseReleased(MouseEvent e) { }
    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == '+' || e.getKeyChar() == '-') {
            sc.up = e.getKeyChar() == '-';
            spinStep();
            changed();
        }
    }

    public void keyPressed(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }
}
