/*
 * Opens the example scene page in a PageHost and tests, on its Descartes applet, what
 * AbstractNippe provides: parameter filters, replacing the running scene, action listeners and the
 * memory report. Each test gets a fresh host, which is closed afterwards.
 */
package com.zenderen.nippe;

import static org.junit.jupiter.api.Assertions.*;

import com.torvotia.descartes.Descartes;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.PageHost;

/** The framework every applet stands on, through the example scene. */
class AbstractNippeTest {

    PageHost host;
    Descartes D;

    @BeforeEach
    void open() throws Exception {
        host = PageHost.open(new File("examples/escena/escena.html"));
        D = (Descartes)host.getApplet("escena1");
    }

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void parameterTablesAndFilters() {
        // "_info_" followed by a name answers that variable's value. "_action_processExpression_"
        // runs the expression and returns "". An empty name yields an error text, and an ordinary
        // parameter gives null.
        assertEquals("1", D.filterParameter("_info_a"));
        assertEquals("", D.filterParameter("_action_processExpression_a=7"));
        assertEquals(7, D.p.rvalue("a"));
        assertTrue(D.filterParameter("_info_").startsWith("Error"));
        assertNull(D.filterParameter("nombre"));
        // The new table replaces the page's parameters, so "nombre" now reads as "", and init
        // rebuilds the scene from C_01 with z = 5.
        Hashtable t = new Hashtable();
        t.put("C_01", "id='z' valor='5' región='sur'");
        D.setAppletParams(t);
        assertEquals("", D.getParameter("nombre"));
        D.init();
        assertEquals(5, D.p.rvalue("z"));
    }

    @Test
    void scenesReplacedThroughPrometeo() throws Exception {
        String tag = "<applet code=\"Descartes.class\" width=\"200\" height=\"100\"><param name=\"C_01\" value=\"id='w' valor='4'\"></applet>";
        // Without a host handle nothing is replaced. With Promete set, "_self" replaces the scene
        // so w = 4, and an unknown target throws.
        D.replaceScene(tag);
        assertEquals(0, D.p.rvalue("w"), "no host handle, no replacement");
        D.Promete = host;
        D.runScene(tag, "_self");
        assertEquals(4, D.p.rvalue("w"));
        assertThrows(Exception.class, () -> D.runScene(tag, "nadie"));
    }

    @Test
    void listenerSplashAndMemory() throws Exception {
        final Vector got = new Vector();
        D.addActionListener(e -> got.addElement(e.getActionCommand()));
        // Listeners get the command "config applied in Descartes".
        D.configApplied();
        assertEquals("config applied in Descartes", got.elementAt(0));
        // cleanMem prints to System.out, so the output is captured and the stream restored in
        // finally even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b));
        try {
            AbstractNippe.cleanMem(true);
        } finally {
            System.setOut(out);
        }
        assertTrue(b.toString().startsWith("Memoria usada: "));
    }
}
