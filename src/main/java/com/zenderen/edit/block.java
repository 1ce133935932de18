/*
 * Builds one editable cell of an editor as an AWT panel of one of two kinds. An HTML block holds a
 * text area that a "T" button flips to a read-only rendered preview. An APPLET block embeds an
 * applet with an "S" select button, and puts editor buttons above it when the applet is an
 * Arquimedes with an editor canvas. Focus and mouse activity is reported to the listener passed to
 * the constructor as ActionEvents that carry this block as their source.
 */
package com.zenderen.edit;

import com.torvotia.descartes.Arquimedes;
import com.torvotia.descartes.Descartes;
import com.torvotia.textedit.EditorButtons;
import com.torvotia.textedit.EditorCanvas;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class block extends Panel implements FocusListener, MouseListener, ActionListener  {
    public static final int HTML = 0;
    public static final int APPLET = 1;

    public static final int SELECT = 1;

    public static Font AWTMono = new Font("Monospaced", Font.PLAIN, 12);

    public static final Color borderColor0 = new Color(0x53A891);

    /**
     * Static and mutable: the constructor reads it for new blocks, and setSelected restores it on
     * deselection, so changing it affects only what is painted afterwards.
     */
    public static Color borderColor =  borderColor0;

    public static Color selectedColor = new Color(0xCC1122);

    /**
     * Either HTML or APPLET; any other value builds neither layout, and getObject then returns
     * null.
     */
    private int type;

    private javax.swing.JEditorPane pane;
    private TextArea TA;
    private Applet A;
    private Button b_select;
    private Button b_text;
    private boolean selected;

    private Panel MP;

    private ActionListener al;

    private CardLayout CL;

    private NippeEditor NE;

    private EditorButtons EB;

    /**
     * The object is cast directly, so it must be a String for HTML and an Applet for APPLET, or a
     * ClassCastException is thrown.
     */
    public block(NippeEditor NE, ActionListener al, KeyListener kl, FocusListener fl, int type, Object o) {
        this.NE = NE;

        this.al = al;

        setBackground(borderColor);

        this.type = type ;

        this.setLayout(new BorderLayout());

    MP = new Panel();
    MP.setBackground(borderColor);

        if (type == HTML) {
            add("Center",MP);
      TA = new TextArea(18, 90);
      TA.setFont(AWTMono);
      TA.setText((String)o);
            TA.addFocusListener(this);
            // Focus events reach both this block, which tracks TAhasFocus, and the caller's
            // listener.
            TA.addFocusListener(fl);

      TA.addMouseListener(this);

      // CardLayout with 8-pixel gaps; the text card is added first, so it is the one shown first.
      CL = new CardLayout(8,8);
      MP.setLayout(CL);

      MP.add(TA,"text/plain");

      // The preview starts from the same string, but it is refreshed from the text area only by
      // the "T" button or setObject.
      pane = new JEditorPane("text/html",(String)o);
      pane.setEditable(false);
      pane.setPreferredSize(new Dimension(600, 300));
      MP.add(new JScrollPane(pane),"text/html");

      Panel buttons = new Panel();
            buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 8));
      b_text = new Button("T");
      b_text.setFont(new Font("SansSerif", Font.PLAIN, 12));
      b_text.setBackground(Color.black);
      b_text.setForeground(Color.white);
      // b_text is handled here, whereas b_select below goes to the caller's listener, which can
      // pass the source to getAction to get SELECT.
      b_text.addActionListener(this);
      buttons.add(b_text);

      add("East",buttons);

            Canvas espera = new Canvas();
      espera.setBackground(borderColor);
            espera.setSize(25, 25);
            add("West", espera);

        } else if (type == APPLET) {
            Panel p = new Panel();
            p.setBackground(borderColor);
            add("Center", p);
            p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            p.add(MP);

            A = (Applet)o;
            Dimension D = A.getSize();

            // For Descartes applets getRealSize replaces getSize when sizing the frame.
            if (A instanceof Descartes) D = ((Descartes)A).getRealSize();
            int space = 8;

            // With no layout manager, children keep the bounds set explicitly: the editor buttons
            // at (8,8) and the applet below them.
            MP.setLayout(null);

            int offsetYEB = addEditorButtons();

            // Example: a 400x300 applet with editor buttons (offset 50) gives MP a size of
            // 416x366, with the applet placed at (8,58).
            MP.setSize(D.width+2*space, D.height+2*space+offsetYEB);
            A.setLocation(space, space+offsetYEB);
            MP.add(A);

            Panel buttons = new Panel();
            buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 8));
            b_select = new Button("S");
            b_select.setFont(new Font("SansSerif", Font.PLAIN, 12));
            b_select.setBackground(Color.black);
            b_select.setForeground(Color.white);
            b_select.addActionListener(al);
            buttons.add(b_select);

            add("East", buttons);

            Canvas espera = new Canvas();
            espera.setBackground(borderColor);
            espera.setSize(25, 25);
      add("West",espera);
      addKeyListener(kl);
      // Only the applet variant listens for presses on MP; a press requests focus, and focusGained
      // then selects the block.
      MP.addMouseListener(this);
        }
      addFocusListener(this);
    }
    /**
     * The type parameter shadows the field and is passed to saveScene as the format. For an
     * Arquimedes applet, editing is switched off around the save and then back on with a redraw.
     * Applets that are not Descartes are ignored.
     */
    public void exportToImage(String fileName, String type) {

        if (A instanceof Descartes) {
          if (A instanceof Arquimedes) {
            EditorCanvas EC = ((Arquimedes)A).getEC();
            if (EC != null) EC.setEditing(false);
          }
          ((Descartes)A).scene.saveScene(fileName, type);
          if (A instanceof Arquimedes) {
            EditorCanvas EC = ((Arquimedes)A).getEC();
            if (EC != null) {
              EC.setEditing(true);
              EC.updateScreen();
            }
          }
        }
    }
    /**
     * Returns the vertical space to reserve: 50 when the applet is an Arquimedes with an editor
     * canvas, otherwise 0. The buttons are created only once, are given a height of offset-4 (46)
     * and take the applet's width.
     */
    protected int addEditorButtons() {
      int offset = 0;
      if (A instanceof Arquimedes) {

        EditorCanvas EC = ((Arquimedes)A).getEC();
        if (EC != null) {
          offset = 50;
          if (EB == null) {
            EB = new EditorButtons(A, NE, ((Arquimedes)A).Tr, true, true, true, true);
            EB.setAttributes("fuentes=si colores=si formulas=si fracciones=si potencias=si radicales=si series=si integrales=si l\u00edmites=si matrices=si "+
                             "expresiones=no caracteres=si unicode=no rtf=no im\u00e1genes=no hiperv\u00ednculos=si controles=si espaciosR2=si espaciosR3=si espaciosTA=si");
            EB.setEditorCanvas(EC, false);
          }
          EB.setBounds(8, 8, A.getSize().width, offset-4);
          EC.addActionListener(EB);
          EB.setEditing(true);
          MP.add(EB);
        }
      }
      return offset;
    }

    /**
     * True only for an HTML block whose text area currently has focus.
     */
    public boolean isActive() {
    return type == HTML && TAhasFocus;
    }
    /**
     * Returns -1 whenever isActive is false.
     */
    public int getCaretPos() {
    if (isActive()) return TA.getCaretPosition();
    return -1;
    }
    public int getType() {
    return type;
    }
    public Object getObject() {
    if (type == HTML) {
      return TA.getText();
    } else if (type == APPLET) {
      return A;
    }
    return null;
  }
    /**
     * For HTML, both the text area and the preview are updated. For APPLET, only the held
     * reference changes, and the component already placed in MP stays. An object of the wrong kind
     * is ignored.
     */
    public void setObject(Object o) {
    if ((type == HTML) && (o instanceof String)) {
            TA.setText((String)o);
      pane.setText(TA.getText());
    } else if ((type == APPLET) && (o instanceof Applet)) {
      A = (Applet)o;
    }
  }
    /**
     * Marks the block selected as a side effect when the source is its select button.
     */
    public int getAction(Object e) {
        if (e == b_select) {
            setSelected(true);
            return SELECT;
        } else {
            return -1;
        }
  }
    public boolean isSelected() {
    return selected;
    }
    /**
     * Selection is shown only as MP's background: selectedColor when selected, borderColor
     * otherwise.
     */
    private void setSelected(boolean b) {
    selected = b;
        if (selected) {
            MP.setBackground(selectedColor);
        } else {
            MP.setBackground(borderColor);
        }
  }
    /**
     * Copies the current text into the preview before flipping, so the preview shows the edits.
     * With two cards, next toggles between them.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == b_text) {
            pane.setText(TA.getText());
      CL.next(MP);
        }
    }
    boolean TAhasFocus = false;
    /**
     * Focus on the block itself selects it, while focus on the text area only sets the flag. Every
     * focus event, whatever its source, is forwarded with id 0.
     */
    public void focusGained(FocusEvent e) {
    if (e.getSource() == TA) {
      TAhasFocus = true;
    } else if (e.getSource() == this) {
      setSelected(true);
    }
        al.actionPerformed(new ActionEvent(this, 0, "Focus Gained"));
    }
    public void focusLost(FocusEvent e) {
      if (e.getSource() == TA) {
        TAhasFocus = false;
      } else if (e.getSource() == this) {
        setSelected(false);
      }
        al.actionPerformed(new ActionEvent(this, 0, "Focus Lost"));
    }
    public void mousePressed(MouseEvent e) {
    // In HTML mode the text area is also registered, but presses on it do nothing here.
    if (e.getSource() == MP) requestFocus();
    }
    public void mouseReleased(MouseEvent e) {
  }
   public void mouseClicked(MouseEvent e) {
  }
    public void mouseEntered (MouseEvent e) {
  }
    public void mouseExited (MouseEvent e) {
        // Only leaving the text area is reported.
        if (e.getSource() == TA) {
            al.actionPerformed(new ActionEvent(this, 0, "Mouse exits TextArea"));
        }
  }
}
