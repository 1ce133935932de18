/*
 * Drives NippeEditor through its actionPerformed and keyPressed handlers on a temporary copy of an
 * example page, as menus, buttons and keys would. Private fields such as menu items, the block
 * list V_block and each block's widgets are read by reflection. An ActionEvent whose source is a
 * menu item stands for choosing that item. File dialogs and confirmations are answered through
 * testutil's answer, set before the action that asks. Each test starts with the copied page open,
 * and close disposes the editor window.
 */
package com.zenderen.edit;

import static org.junit.jupiter.api.Assertions.*;
import static testutil.Dialogs.answer;

import com.torvotia.descartes.Arquimedes;
import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The page editor on a copy of the example page: two scenes and an applet that is not one. */
class NippeEditorTest {

    /**
     * E is the editor under test, and page is the copy it opens.
     */
    NippeEditor E;
    Path page;

    @TempDir
    Path tmp;

    /**
     * The example is copied first so it stays untouched. The dialog answer must be set before
     * mi_openHtml asks for the path.
     */
    @BeforeEach
    void open() throws Exception {
        page = tmp.resolve("pagina.html");
        Files.copy(new File("examples/editor/pagina.html").toPath(), page);
        E = new NippeEditor("test", null, "cerrar", "aplicar");
        answer(page.toString());
        menu("mi_openHtml");
    }

    @AfterEach
    void close() {
        // The editor is a window, so it is hidden and disposed after each test.
        E.setVisible(false);
        E.dispose();
    }

    /**
     * Reads a private field of NippeEditor from E by name.
     */
    Object get(String name) throws Exception {
        java.lang.reflect.Field f = NippeEditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(E);
    }

    /**
     * Only the event source identifies the item, since the command string is empty.
     */
    void menu(String item) throws Exception {
        E.actionPerformed(new ActionEvent(get(item), ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * The editor's blocks are kept in page order.
     */
    Vector blocks() throws Exception { return (Vector)get("V_block"); }
    block at(int i) throws Exception { return (block)blocks().elementAt(i); }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Type 1 marks a scene block. The example page has 2 of them among 5 blocks.
     */
    int scenes() throws Exception {
        int n = 0;
        for (Object b : blocks()) if (((block)b).getType() == 1) n++;
        return n;
    }

    /** The scene takes the focus from the others, as a click on its button does. */
    void select(int i) throws Exception {
        // Presses the block's b_select button.
        E.actionPerformed(new ActionEvent(field(at(i), "b_select"), ActionEvent.ACTION_PERFORMED, ""));
        // Waiting twice lets events posted by the click, and any those events post, run before
        // focus moves.
        java.awt.EventQueue.invokeAndWait(() -> { });
        java.awt.EventQueue.invokeAndWait(() -> { });
        // Every other block then gets the focus-lost event a real focus change would send.
        for (int j = 0; j < blocks().size(); j++)
            if (j != i) at(j).focusLost(new FocusEvent(at(j), FocusEvent.FOCUS_LOST));
    }

    /**
     * Focuses block i's TextArea and places the caret, which insert actions use as their position.
     */
    void caret(int i, int pos) throws Exception {
        TextArea TA = (TextArea)field(at(i), "TA");
        at(i).focusGained(new FocusEvent(TA, FocusEvent.FOCUS_GAINED));
        TA.setCaretPosition(pos);
    }

    @Test
    void opensPagesKeepingOtherAppletsInTheText() throws Exception {
        // The page splits into 5 blocks, 2 of them scenes. The Reloj applet stays as plain text in
        // block 2.
        assertEquals(5, blocks().size());
        assertEquals(2, scenes());
        assertTrue(((String)at(2).getObject()).contains("<applet code=\"Reloj.class\""));
        // toHtml writes á as the entity &#225;.
        assertTrue(E.toHtml().contains("p&#225;gina") || E.toHtml().contains("P&#225;gina"));
        // The first scene's variable a is 1.
        assertEquals(1, ((Descartes)at(1).getObject()).p.rvalue("a"));
    }

    @Test
    void newSaveSaveAsReloadClose() throws Exception {
        Files.createDirectory(tmp.resolve("paginas.v1"));
        // Given a name with no extension, mi_newHtml writes nueva.html containing empty_html with
        // CRLF line ends.
        answer(tmp.resolve("paginas.v1").resolve("nueva").toString());
        menu("mi_newHtml");
        assertEquals(NippeEditor.empty_html.replace("\n", "\r\n"), Files.readString(tmp.resolve("paginas.v1").resolve("nueva.html")));
        answer(page.toString());
        menu("mi_openHtml");
        // Saving writes to the opened page.
        at(0).setObject("<p>cambiado</p>");
        menu("mi_save");
        assertTrue(Files.readString(page).startsWith("<p>cambiado</p>"));
        // the scenes' code base, the editor's folder, is written relative to the page's
        String rel = page.getParent().relativize(Path.of("").toAbsolutePath()).toString().replace(File.separatorChar, '/');
        assertTrue(Files.readString(page).contains("codebase=\"" + rel + "/\""), rel);
        // Save as also makes otra.html the current file, so the later close saves there.
        answer(tmp.resolve("otra.html").toString());
        menu("mi_saveas");
        assertTrue(Files.readString(tmp.resolve("otra.html")).startsWith("<p>cambiado</p>"));
        // Answering "si" to reload drops the unsaved change and reads otra.html back.
        at(0).setObject("<p>perdido</p>");
        answer("si");
        menu("mi_reload");
        assertEquals("<p>cambiado</p>", at(0).getObject());
        // Closing with "si" saves first and then empties the block list.
        at(0).setObject("<p>guardado al cerrar</p>");
        answer("si");
        menu("mi_closeHtml");
        assertEquals(0, blocks().size());
        assertTrue(Files.readString(tmp.resolve("otra.html")).startsWith("<p>guardado al cerrar</p>"));
    }

    @Test
    void htmlBlocksParagraphsAndTheSourceView() throws Exception {
        // mi_HTML_YES shows the HTML blocks. b_text switches block 0 to its JEditorPane view.
        menu("mi_HTML_YES");
        assertTrue(at(0).isShowing());
        Button T = (Button)field(at(0), "b_text");
        at(0).actionPerformed(new ActionEvent(T, ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(((javax.swing.JEditorPane)field(at(0), "pane")).isShowing());
        // With the caret at 0, a left-aligned paragraph is inserted at the start.
        caret(0, 0);
        menu("mi_insertParagraph");
        assertTrue(((String)at(0).getObject()).startsWith("<p align=\"left\">\n</p>"));
        menu("mi_HTML_NO");
        assertFalse(at(0).isShowing());
    }

    @Test
    void scenesInsertedEveryWay() throws Exception {
        menu("mi_HTML_YES");
        ((Object[])get("mi_addNippe"))[0].getClass();
        // mi_addNippe holds one item per applet kind. Item 1 adds a Descartes scene, placed before
        // the last block.
        E.actionPerformed(new ActionEvent(((Object[])get("mi_addNippe"))[1], 0, ""));
        assertEquals(3, scenes());
        assertTrue(at(blocks().size() - 2).getObject() instanceof Descartes);
        // Item 0 of mi_insertNippe, with the caret at 5 in block 0, inserts a table applet as the
        // next block.
        caret(0, 5);
        E.actionPerformed(new ActionEvent(((Object[])get("mi_insertNippe"))[0], 0, ""));
        assertEquals("com.telralor.tablas.tabla", at(1).getObject().getClass().getName());
        caret(0, 0);
        // Inserting in a paragraph leaves block 0 ending with an open centered paragraph. The
        // scene count reaches 5: 2 from the page, one added, one inserted and one inserted in a
        // paragraph.
        E.actionPerformed(new ActionEvent(((Object[])get("mi_insertNippeInP"))[1], 0, ""));
        assertTrue(((String)at(0).getObject()).endsWith("<p align=\"center\">\n"));
        assertEquals(5, scenes());
        Path applet = tmp.resolve("escena.applet");
        // The C_01 parameter in this tag sets d to 7.
        Files.writeString(applet, "<applet code=\"Descartes.class\" width=\"200\" height=\"100\"><param name=\"C_01\" value=\"id='d' valor='7' región='sur'\"></applet>");
        answer(applet.toString());
        menu("mi_addSceneFromDisk");
        assertEquals(7, ((Descartes)at(blocks().size() - 2).getObject()).p.rvalue("d"));
        // Copying the disk scene and adding the copy makes 7 scenes, 5 plus 2, and the copy keeps
        // d = 7.
        select(blocks().size() - 2);
        menu("mi_copyScene");
        menu("mi_addCopiedScene");
        assertEquals(7, scenes());
        assertEquals(7, ((Descartes)at(blocks().size() - 2).getObject()).p.rvalue("d"));
    }

    @Test
    void aSceneSelectedOnAnotherPageIsNoPlaceToInsert() throws Exception {
        // A scene is selected on the first page before a new page replaces it. The insertion lands
        // in the new page, giving 3 blocks with the scene second.
        select(3);
        answer(tmp.resolve("nueva").toString());
        menu("mi_newHtml");
        E.actionPerformed(new ActionEvent(((Object[])get("mi_insertNippe"))[1], 0, ""));
        assertEquals(3, blocks().size());
        assertTrue(at(1).getObject() instanceof Descartes);
    }

    @Test
    void cutCopyPasteDeleteUndoRedoAndKeys() throws Exception {
        // Pasting the first scene over the second gives it a = 1. Undo restores b = 2, and redo
        // reapplies the paste.
        select(1);
        menu("mi_copyScene");
        select(3);
        menu("mi_pasteScene");
        assertEquals(1, ((Descartes)at(3).getObject()).p.rvalue("a"), "the second scene is now a copy of the first");
        menu("mi_undo");
        assertEquals(2, ((Descartes)at(3).getObject()).p.rvalue("b"));
        menu("mi_redo");
        assertEquals(1, ((Descartes)at(3).getObject()).p.rvalue("a"));
        select(3);
        // Cutting leaves 1 scene. Ctrl+C and then Delete on block 1 remove the last one, and undo
        // brings one back.
        menu("mi_cutScene");
        assertEquals(1, scenes());
        E.keyPressed(new KeyEvent(at(1), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
        E.keyPressed(new KeyEvent(at(1), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(0, scenes());
        menu("mi_undo");
        assertEquals(1, scenes());
        // Ctrl+Alt+T opens a frame titled "Código HTML". The loop finds it and disposes it.
        E.keyPressed(new KeyEvent(at(1), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_T, 't'));
        boolean shown = false;
        for (Window w : Window.getWindows())
            if (w instanceof Frame && ((Frame)w).getTitle().equals("Código HTML") && w.isShowing()) {
                shown = true;
                w.dispose();
            }
        assertTrue(shown);
    }

    @Test
    void exportsTheFirstSceneAndFollowsItsEditor() throws Exception {
        // The width of 300 for PNG and the height of 200 for JPEG are the exported scene's size on
        // the example page.
        answer(tmp.resolve("foto.png").toString());
        menu("mi_exportToPNG");
        assertEquals(300, ImageIO.read(tmp.resolve("foto.png").toFile()).getWidth());
        answer(tmp.resolve("foto.jpg").toString());
        menu("mi_exportToJPEG");
        assertEquals(200, ImageIO.read(tmp.resolve("foto.jpg").toFile()).getHeight());

        Descartes D = (Descartes)at(1).getObject();
        // The scene's editor opens on the event thread. The first control's value becomes "5", and
        // closing with both flags true writes valor='5' into the page and rebuilds the scene with
        // a = 5.
        java.awt.EventQueue.invokeAndWait(() -> D.edit());
        D.cfg.cc[0].s_value[controlConfig.ixvalue] = "5";
        D.editor.setInfo();
        D.editor.closingAction(true, true);
        D.editor.dispose();
        assertTrue(E.toHtml().contains("valor='5'"));
        assertEquals(5, ((Descartes)at(1).getObject()).p.rvalue("a"));
    }

    @Test
    void arquimedesToolbarAndStatus() throws Exception {
        // Item 2 adds an Arquimedes block. Its toolbar EB is searched for the "( )/( )" button,
        // and pressing it puts that text in the editing component.
        E.actionPerformed(new ActionEvent(((Object[])get("mi_addNippe"))[2], 0, ""));
        Arquimedes A = (Arquimedes)at(blocks().size() - 2).getObject();
        Object EB = field(at(blocks().size() - 2), "EB");
        Button frac = null;
        for (java.awt.Component c : ((java.awt.Container)EB).getComponents())
            if (((Button)c).getLabel().equals("( )/( )")) frac = (Button)c;
        ((java.awt.event.ActionListener)EB).actionPerformed(new ActionEvent(frac, 0, ""));
        assertEquals("( )/( )", A.getEC().getText());
        // Exporting the selected block's image leaves it in editing mode.
        select(blocks().size() - 2);
        at(blocks().size() - 2).exportToImage(tmp.resolve("a.png").toString(), "png");
        assertTrue(A.getEC().isEditing());
        assertTrue(tmp.resolve("a.png").toFile().exists());
        // After 1.2 seconds the status label must show memory use.
        Thread.sleep(1200);
        assertTrue(((Label)get("lb_status")).getText().startsWith("Memoria usada"));
    }
}
