/*
 * Tests the tabla applet on the example page through a PageHost. Each test opens the page, takes
 * the applet by name and collects its text boxes. It then drives the boxes by setting texts,
 * sending key events or asking for actions, and checks colours, texts and the counters the applet
 * keeps in its parser. Actions are reached two ways, through doAction and through getParameter
 * with an "_action_" prefix. waitFocus polls the focus manager because focus moves later on the
 * event thread.
 */
package com.telralor.tablas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.PageHost;

/** The example page's tabla: 4 rows by 3 columns, a title, one cell spanning two columns. */
class tablaTest {

    PageHost host;
    tabla T;
    TextBox[] tb;

    @BeforeEach
    void open() throws Exception {
        // A fresh host per test, closed after each one, so no test sees cells locked or values
        // left by another.
        host = PageHost.open(new File("examples/tabla/tabla.html"));
        T = (tabla)host.getApplet("tabla1");
        // The applet's last component holds the boxes, one per shown cell, in row order; tb keeps
        // that order, so the indices Q1 to NOTA name cells.
        Container CP = (Container)T.getComponent(T.getComponentCount() - 1);
        tb = new TextBox[CP.getComponentCount()];
        for (int i = 0; i < tb.length; i++) tb[i] = (TextBox)CP.getComponent(i);
    }

    @AfterEach
    void close() {
        host.close();
    }

    // boxes in order: (0,0) (0,1) (1,0) (1,1) (1,2) (2,0) (2,1) (2,2) (3,0) (3,1)
    static final int Q1 = 3, Q2 = 4, Q3 = 6, Q4 = 7, NOTA = 9;

    @Test
    void laysOutTitleSizesSpansAndTexts() {
        assertEquals("Tabla de ejemplo", ((Label)((Panel)T.getComponent(0)).getComponent(0)).getText());
        assertEquals(10, tb.length);
        assertEquals(30, tb[0].getHeight());
        // height left: 330 - 30 title - 60 buttons - 5 borders of 2 = 230; 25% of it
        assertEquals(Math.round(230 * 0.25), tb[2].getHeight());
        // width left: 460 - 4 borders = 452; 40% of it, then 120 px, then the rest
        assertEquals(Math.round(452 * 0.4), tb[0].getWidth());
        // The rounded sizes checked above come to 58 px for row 1 (230 * 0.25 = 57.5) and 181 px
        // for column 0 (452 * 0.4 = 180.8); column 1 is a fixed 120 px.
        assertEquals(120, tb[Q1].getWidth());
        // Box 1 spans columns 1 and 2, so its width is both columns plus the 2 px border between
        // them.
        assertEquals(120 + 2 + tb[Q2].getWidth(), tb[1].getWidth());
        assertEquals("2*3", tb[2].getText());
        assertEquals("?", tb[Q1].getText());
        // Before any verification _TOTAL_ is 0, so the formula cell is still hidden.
        assertFalse(tb[NOTA].isVisible());
    }

    @Test
    void verifiesScoresAndLocks() throws Exception {
        // Q4 is left empty and keeps its colour, yet it counts as an error: 2 right (6 and SEIS)
        // and 2 errors (3.1 and empty) out of 4 give a nota of 50.
        Color before = tb[Q4].getForeground();
        tb[Q1].setText("6");
        tb[Q2].setText("SEIS");
        tb[Q3].setText("3.1");
        tb[Q4].setText("");
        T.getParameter("_action_verificar");
        // Q2 accepts "SEIS" though its solution reads "seis" after resolver, while Q4 rejects "pi"
        // against "Pi" in answersCalculatorAndCase, so case is not handled alike in every cell.
        assertEquals(new Color(0x9944), tb[Q1].getForeground());
        assertEquals(new Color(0x9944), tb[Q2].getForeground());
        assertEquals(new Color(0xEE0000), tb[Q3].getForeground());
        assertEquals(before, tb[Q4].getForeground());
        assertEquals(2, T.p.rvalue("_ACIERTOS_"));
        assertEquals(2, T.p.rvalue("_ERRORES_"));
        assertEquals(4, T.p.rvalue("_TOTAL_"));
        assertEquals(50, T.p.rvalue("_NOTA_"));
        Label nota = (Label)((Panel)T.getComponent(1)).getComponent(0);
        assertEquals("aciertos 2 de 4, nota=50 %", nota.getText());
        // locked: a key typed changes nothing
        tb[Q3].dispatchEvent(new KeyEvent(tb[Q3], KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '4'));
        assertEquals("3.1", tb[Q3].getText());
        // the formula cell shows once _TOTAL_>0
        Thread.sleep(600);
        assertTrue(tb[NOTA].isVisible());
        // shown() gives the formula cell's displayed text, while _info__NOTA_ returns the bare
        // value.
        assertEquals("2 de 4: 50 %", tb[NOTA].shown());
        assertEquals("50", T.getParameter("_info__NOTA_"));
    }

    @Test
    void solvesAndRestarts() {
        tb[Q1].setText("7");
        // resolver writes each solution as its cell formats it: 6 becomes "6.00" and the solution
        // of Q3 becomes "3.14", while text solutions appear as stored.
        T.doAction("resolver", "");
        assertEquals("6.00", tb[Q1].getText());
        assertEquals("seis", tb[Q2].getText());
        assertEquals("3.14", tb[Q3].getText());
        assertEquals("Pi", tb[Q4].getText());
        assertEquals(new Color(0xdd), tb[Q1].getForeground());
        // reiniciar restores the initial texts, "?" in Q1 and empty in Q2.
        T.getParameter("_action_reiniciar");
        assertEquals("?", tb[Q1].getText());
        assertEquals("", tb[Q2].getText());
    }

    @Test
    void answersCalculatorAndCase() {
        tb[Q1].setText("2*3");
        // Enter in a numeric cell evaluates the text: "2*3" becomes 6, redisplayed as "6.00".
        tb[Q1].dispatchEvent(new KeyEvent(tb[Q1], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals("6.00", tb[Q1].getText());
        tb[Q2].setText("six");
        tb[Q4].setText("pi");
        // "verify" works as an action name, as "verificar" does. Q3 is empty and Q4's "pi" is
        // rejected against "Pi", so there are 2 right and 2 errors, checked below as 2 + 2 - 1 =
        // 3.
        T.doAction("verify", "");
        assertEquals(3, T.p.rvalue("_ACIERTOS_") + T.p.rvalue("_ERRORES_") - 1);
        assertEquals(2, T.p.rvalue("_ACIERTOS_"));
        assertEquals(new Color(0xEE0000), tb[Q4].getForeground());
    }

    @Test
    void aWordIsTextNotZero() {
        // A word typed in a numeric cell stays as text on Enter and defines no variable, so it is
        // marked wrong at verification.
        tb[Q1].setText("cero");
        tb[Q1].dispatchEvent(new KeyEvent(tb[Q1], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals("cero", tb[Q1].getText());
        assertFalse(T.p.isVar("cero"));
        tb[Q2].setText("seis");
        T.p.Var("_cero_").setDouble(6);
        // With _cero_ set to 6 this gives 6/2 + 0.14 = 3.14, Q3's solution, so Q2 and Q3 are the 2
        // right answers.
        tb[Q3].setText("_cero_/2+0.14");
        T.doAction("verificar", "");
        assertEquals(new Color(0xEE0000), tb[Q1].getForeground());
        assertEquals(2, T.p.rvalue("_ACIERTOS_"));
    }

    @Test
    void aSpanInAnEditableRowCoversItsCells(@TempDir Path tmp) throws Exception {
        Path page = tmp.resolve("fila.html");
        // One row of two columns whose single cell spans both; the actions must run over the
        // covered cell and count just 1 cell in _TOTAL_.
        Files.writeString(page, "<applet code=\"com.telralor.tablas.tabla.class\" name=\"t\" width=\"300\" height=\"120\">"
            + "<param name=\"TABLA\" value=\"filas=1 columnas=2\"><param name=\"Fila_00\" value=\"editable=si\">"
            + "<param name=\"celda_00_00\" value=\"editable=si solucion='5' celdas_ancho=2\"></applet>");
        PageHost h = PageHost.open(page.toFile());
        try {
            tabla t = (tabla)h.getApplet("t");
            t.doAction("resolver", "");
            t.doAction("verificar", "");
            assertEquals(1, t.p.rvalue("_TOTAL_"));
            t.doAction("reiniciar", "");
        } finally {
            h.close();
        }
    }

    @Test
    void movesBetweenEditableCells() throws Exception {
        // Tab moves to the next editable cell, across rows (Q2 to Q3); Up and Down stay in the
        // column (Q3 to Q1 and back); Shift+Tab goes back one.
        tb[Q1].requestFocus();
        waitFocus(tb[Q1]);
        tb[Q1].dispatchEvent(new KeyEvent(tb[Q1], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
        waitFocus(tb[Q2]);
        tb[Q2].dispatchEvent(new KeyEvent(tb[Q2], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
        waitFocus(tb[Q3]);
        tb[Q3].dispatchEvent(new KeyEvent(tb[Q3], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        waitFocus(tb[Q1]);
        tb[Q1].dispatchEvent(new KeyEvent(tb[Q1], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        waitFocus(tb[Q3]);
        tb[Q3].dispatchEvent(new KeyEvent(tb[Q3], KeyEvent.KEY_PRESSED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB, '\t'));
        waitFocus(tb[Q2]);
    }

    /**
     * Polls up to 40 times at 50 ms, about 2 s, before asserting, because requestFocus and key
     * handling move focus later on the event thread.
     */
    static void waitFocus(TextBox t) throws Exception {
        for (int i = 0; i < 40 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != t; i++)
            Thread.sleep(50);
        assertSame(t, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    @Test
    void infoFromVariables() {
        T.p.Var("x_1_2").setDouble(7);
        // The name with a space reaches the variable x_1_2. A missing variable answers "Error", a
        // string variable its text, and a name without the _info_ prefix null.
        assertEquals("7", T.getParameter("_info_x 1_2"));
        assertEquals("Error", T.getParameter("_info_y 1_2"));
        T.p.Var("z").setStr("hola");
        assertEquals("hola", T.getParameter("_info_z"));
        assertNull(T.getParameter("nada"));
    }
}
