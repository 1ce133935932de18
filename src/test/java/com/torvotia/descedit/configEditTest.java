/*
 * Tests the scene editor opened on the example scene. Private editor fields are reached by
 * reflection through get. List buttons and editor buttons receive synthetic action events, and
 * closingAction(true, true) applies the edited configuration to the scene, whose parser values are
 * then checked. Undo, redo, original and new are driven through the editor's button array b_, and
 * a descartesJS variant of the editor is checked last.
 */
package com.torvotia.descedit;

import static org.junit.jupiter.api.Assertions.*;

import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.descgui.edit.editObject;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.PageHost;

/** The scene editor on the example scene, opened by the scene's config button. */
class configEditTest {

    PageHost host;
    Descartes D;
    configEdit ce;

    @TempDir
    Path tmp;

    @BeforeEach
    void open() throws Exception {
        host = PageHost.open(new File("examples/escena/escena.html"));
        D = (Descartes)host.getApplet("escena1");
        // edit builds windows, so it runs on the event thread, and the test waits for it before
        // taking D.editor.
        java.awt.EventQueue.invokeAndWait(() -> D.edit());
        ce = D.editor;
    }

    @AfterEach
    void close() {
        // The editor window is disposed before the host, so no frame outlives the test.
        ce.dispose();
        host.close();
    }

    /**
     * Walks up from the object's class until one declares the field, so inherited private fields
     * are found too.
     */
    static Object get(Object o, String name) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /**
     * b_ as the tests below use it: 0 original, 1 undo, 2 redo, 3 new, 4 code, 5 macro, 6 help.
     */
    Button button(int i) throws Exception {
        return ((Button[])get(ce, "b_"))[i];
    }

    void press(Object source) {
        ce.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
    }

    static void click(editList l, Button b) {
        l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Position of the first element with that name in the list's vector, or -1.
     */
    static int index(editList l, String name) {
        for (int i = 0; i < l.pV.size(); i++) if (((editObject)l.pV.elementAt(i)).getName().equals(name)) return i;
        return -1;
    }

    @Test
    void controlsAddedEditedDuplicatedMovedDeletedAndApplied() throws Exception {
        controlEL L = (controlEL)get(ce, "CtrlP");
        // Type index 1 makes a graphic control, for which the list adds h.x and h.y.
        L.eTF.types.select(1);
        L.eTF.name.setText("h");
        click(L, L.B_add);
        assertTrue(index(L, "h.x") > 0 && index(L, "h.y") > 0, "a graphic control gets its companions");
        L.select(index(L, "a"));
        // The value typed into the panel reaches the list only on accept.
        L.eP.mp[controlConfig.ixvalue].setInfo("3");
        click(L, L.B_accept);
        int n = L.pV.size();
        click(L, L.B_duplicate);
        assertEquals(n + 1, L.pV.size());
        // Duplicate adds one element and delete removes one, so the count is back to n.
        click(L, L.B_delete);
        assertEquals(n, L.pV.size());
        int b = index(L, "b");
        L.select(b);
        // sc.up sets the direction, and one spinStep moves the selected b one place up.
        L.sc.up = true;
        L.spinStep();
        assertEquals(b - 1, index(L, "b"), "b moved up");
        // Applying rebuilds the scene's configuration: a takes the new 3, h.x exists, and h sits
        // third from last in cc.
        ce.closingAction(true, true);
        assertEquals(3, D.p.rvalue("a"));
        assertTrue(D.p.isVar("h.x"));
        assertEquals("h", D.cfg.cc[D.cfg.cc.length - 3].getName());
    }

    @Test
    void theElementClickedIsShown() throws Exception {
        controlEL L = (controlEL)get(ce, "CtrlP");
        L.pl.select(2);
        // Selecting in an AWT list fires no event by itself, so the item event is sent as a click
        // would send it.
        L.pl.dispatchEvent(new ItemEvent(L.pl, ItemEvent.ITEM_STATE_CHANGED, L.pl.getItem(2), ItemEvent.SELECTED));
        assertEquals(2, L.pl.getSelectedIndex());
        assertEquals(((editObject)L.pV.elementAt(2)).getName(), L.eP.getInfo().getName());
    }

    @Test
    void applyKeepsEachGraphInItsSpace() throws Exception {
        Path page = tmp.resolve("dos.html");
        // Two spaces side by side with the graph in the second; after apply, the graph must still
        // name "der".
        Files.writeString(page, "<applet code=\"Descartes.class\" name=\"dos\" width=\"400\" height=\"300\">"
            + "<param name=\"E_01\" value=\"id='izq' ancho='50%'\"><param name=\"E_02\" value=\"id='der' x='50%' ancho='50%'\">"
            + "<param name=\"G_01\" value=\"tipo='ecuación' espacio='der' expresión='y=x'\"></applet>");
        PageHost h = PageHost.open(page.toFile());
        try {
            Descartes T = (Descartes)h.getApplet("dos");
            java.awt.EventQueue.invokeAndWait(() -> T.edit());
            T.editor.closingAction(true, true);
            T.editor.dispose();
            assertEquals("der", T.cfg.gR2c[0].s_value[com.torvotia.descartes.graphR2Config.ixspace]);
        } finally {
            h.close();
        }
    }

    static boolean shown(String text) {
        // Looks only at the direct children of showing frames for a text area holding the text.
        for (Window w : Window.getWindows())
            if (w instanceof Frame && w.isShowing())
                for (java.awt.Component k : ((Frame)w).getComponents())
                    if (k instanceof TextArea && ((TextArea)k).getText().contains(text)) return true;
        return false;
    }

    @Test
    void undoRedoOriginalNew() throws Exception {
        controlEL L = (controlEL)get(ce, "CtrlP");
        L.select(index(L, "a"));
        L.eP.mp[controlConfig.ixvalue].setInfo("4");
        click(L, L.B_accept);
        // The change is applied first, so it becomes a step that undo can take back.
        ce.closingAction(true, true);
        assertEquals(4, D.p.rvalue("a"));
        press(button(1));
        assertEquals(1, D.p.rvalue("a"), "undo");
        press(button(2));
        assertEquals(4, D.p.rvalue("a"), "redo");
        press(button(0));
        assertEquals(1, D.p.rvalue("a"), "original");
        press(button(3));
        assertEquals(0, D.cfg.cc.length, "new");
        Checkbox undo = (Checkbox)get(ce, "chb_undo");
        undo.setState(false);
        // Setting the checkbox sends no event, so itemStateChanged is called directly; undo then
        // goes off in the scene and its button is disabled.
        ce.itemStateChanged(new ItemEvent(undo, ItemEvent.ITEM_STATE_CHANGED, undo, ItemEvent.DESELECTED));
        assertFalse(D.undo_active);
        assertFalse(button(1).isEnabled());
    }

    @Test
    void languageCodeMacroAndHelp() throws Exception {
        controlEL L = (controlEL)get(ce, "CtrlP");
        Choice lang = (Choice)get(ce, "lang_chl");
        lang.select(1);
        // Switching to English relabels the editor and translates values held as words, such as
        // the gui "scrollbar" for s.
        ce.itemStateChanged(new ItemEvent(lang, ItemEvent.ITEM_STATE_CHANGED, "english", ItemEvent.SELECTED));
        assertEquals("Controls", ((Checkbox[])get(ce, "chbp"))[2].getLabel());
        L.select(index(L, "s"));
        ce.closingAction(true, true);
        // c stays 3 after apply, so the scene still runs on the translated configuration.
        assertEquals(3, D.p.rvalue("c"), "the scene keeps working in English");
        assertEquals("scrollbar", D.cfg.cc[index(L, "s")].s_value[controlConfig.ixgui], "the choice translated with its value");

        // Button 4 writes the applet code into TA; opened on a new page, it rebuilds the same
        // controls and values.
        press(button(4));
        String code = ((TextArea)get(ce, "TA")).getText();
        assertTrue(code.startsWith("<applet") && code.contains("name=\"C_07\""));
        Path page = tmp.resolve("copia.html");
        Files.writeString(page, code.replace("<applet ", "<applet name=\"copia\" "));
        PageHost h = PageHost.open(page.toFile());
        try {
            Descartes C = (Descartes)h.getApplet("copia");
            assertEquals(3, C.p.rvalue("c"));
            assertEquals(D.cfg.cc.length, C.cfg.cc.length);
        } finally {
            h.close();
        }
        // Button 5 puts the macro text in TA_m.
        press(button(5));
        assertTrue(((TextArea)get(ce, "TA_m")).getText().startsWith("macro_type=R2"));

        // Button 6 enters help mode. The next press on a component, taken through the mch
        // listener, shows its explanation and ends help mode, so help is entered again for the
        // second explanation.
        press(button(6));
        Button orig = button(0);
        ((java.awt.event.MouseListener)get(ce, "mch")).mousePressed(new MouseEvent(orig, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        assertTrue(shown("Back to the first configuration"), "the explanation of the original button");

        Thread.sleep(400);
        press(button(6));
        java.awt.Component name = L.eP.mp[controlConfig.ixname].getComponent(0);
        name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        assertTrue(shown("Name shown beside the control"), "the explanation of a control's field");
        assertFalse(ce.mch.isHand(), "one explanation ends help mode");
    }

    @Test
    void descartesJSEditor() throws Exception {
        // The descartesJS editor on the same scene, with a null second argument.
        ConfigDescartesJSEditorFrame js = new ConfigDescartesJSEditorFrame(D, null);
        try {
            controlEL L = (controlEL)get(js, "CtrlP");
            assertTrue(L instanceof com.torvotia.descedit.descartesJS.ControlEditorList);
            L.eTF.types.select(1);
            L.eTF.name.setText("k");
            click(L, L.B_add);
            // Adding a graphic control here puts no k.x in the list, yet k.x exists in the scene
            // after apply.
            assertEquals(-1, index(L, "k.x"), "the descartesJS list drops the companions");
            auxEL P = (auxEL)get(js, "ProgP");
            assertTrue(index(P, "alg") >= 0);
            assertTrue(((java.awt.Component)get(js, "SpceP")).isVisible(), "opens on its Espacios card");
            assertFalse(((java.awt.Component)get(js, "GrR3P")).isVisible());
            assertEquals(P.B_accept.getLabel(), L.B_accept.getLabel());
            // After a release on item 1 and another after setInfo with no elements, "alg" must not
            // appear in the auxiliaries list.
            P.pl.select(1);
            P.pl.dispatchEvent(new MouseEvent(P.pl, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            P.setInfo(D.Tr, new editObject[0]);
            P.pl.dispatchEvent(new MouseEvent(P.pl, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            assertEquals(-1, index((auxEL)get(js, "AuxsP"), "alg"));
            js.closingAction(true, true);
            assertTrue(D.p.isVar("k.x"));
            // suma is 6, 1+2+3, so the program still runs after apply.
            assertEquals(6, D.p.rvalue("suma"), "the program still runs: 1+2+3");
        } finally {
            js.dispose();
        }
    }
}
