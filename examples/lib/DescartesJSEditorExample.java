package lib;

import com.torvotia.descartes.Descartes;
import com.torvotia.descedit.ConfigDescartesJSEditorFrame;

import host.PageHost;

import java.io.File;

/**
 * Opens a page's first scene in the page host (the example scene by default), then the scene
 * editor with the descartesJS panels on it; its config button opens the same editor.
 */
public class DescartesJSEditorExample {
    public static void main(String[] args) throws Exception {
        PageHost page = PageHost.open(new File(args.length > 0 ? args[0] : "examples/escena/escena.html"));
        Descartes D = (Descartes)page.applets.elementAt(0);
        java.awt.EventQueue.invokeAndWait(() -> {
            D.editor = new ConfigDescartesJSEditorFrame(D, null);
            D.edit();
        });
    }
}
