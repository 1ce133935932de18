/*
 * Covers several helpers: TFont metrics, properties and XML files read from beside a given class,
 * LivingCanvas visibility, Communicator change delivery, and Attribute parsing of quoted and
 * operator-laden values.
 */
package com.torvotia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import org.junit.jupiter.api.Test;
import org.sydavio.matem.Attribute;
import org.sydavio.matem.Communicator;

import lib.PropertiesExample;
import lib.XMLExample;

class LibrariesTest {

    @Test
    void tfontTakesItsMetricsFromTheTables() {
        // For italic 12-point Serif, the metrics are ascent 12 and descent 3, and the style is
        // Font.ITALIC, which is 2.
        TFont f = new TFont(new Font("Serif", Font.ITALIC, 12));
        assertEquals(12, f.getAscent());
        assertEquals(3, f.getDescent());
        assertEquals(2, f.getStyle());
        assertEquals(12, f.getMjaFont().getAwtFont().getSize());
        // Antialiasing starts at size 18 and is off at 17.
        assertFalse(TFont.useAntialias(new TFont("SansSerif", 0, 17)));
        assertTrue(TFont.useAntialias(new TFont("SansSerif", 0, 18)));
    }

    @Test
    void propertiesAndXmlAreReadBesideTheirClass() {
        // One value comes back per key, with null for a missing key. A missing file gives "" for
        // the key instead.
        assertArrayEquals(new String[] { "localhost", null },
                PropertiesManager.getAllProperties(new PropertiesExample(), "example.xml", new String[] { "servidor", "x" }));
        assertArrayEquals(new String[] { "" },
                PropertiesManager.getAllProperties(new PropertiesExample(), "none.xml", new String[] { "servidor" }));
        // escenas.xml beside XMLExample holds two escena elements.
        assertEquals(2, XMLManager.getXMLDocument(new XMLExample(), "escenas.xml").getElementsByTagName("escena").getLength());
    }

    @Test
    void livingCanvasVisibilityFollowsUse() {
        LivingCanvas c = new LivingCanvas();
        // Marking the canvas unused hides it, and a clone keeps its type.
        c.setIsUsed(false);
        assertFalse(c.isVisible());
        assertTrue(c.cloneComponent("x") instanceof LivingCanvas);
    }

    @Test
    void communicatorSendsChangesToTheRegisteredOnly() {
        final int[] got = new int[1];
        // Every C reports v=3, and on changed it adds the sender's v to got.
        class C extends Communicator {
            public Attribute[] getState() { return Attribute.parse("v=3"); }
            public void changed(Communicator vc) { got[0] += Integer.parseInt(Attribute.getValue(vc.getState(), "v")); }
        }
        C a = new C(), b = new C();
        // Adding b twice registers it once, so one sendChanges adds 3 a single time. Registration
        // is one-way, so b has no registered communicators.
        a.addCommunicator(b);
        a.addCommunicator(b);
        a.sendChanges();
        assertEquals(3, got[0]);
        assertEquals(1, a.getRegistered().length);
        assertEquals(0, b.getRegistered().length);
    }

    @Test
    void attributesParseQuotedValuesAndOperators() {
        // A quoted value may hold spaces, and an unquoted one may hold <= or == without ending.
        // Entities such as &lt; are decoded.
        Attribute[] a = Attribute.parse("id='a b' c=x<=2 d=y==1 e='&lt;'");
        assertEquals("a b", Attribute.getValue(a, "id"));
        assertEquals("x<=2", Attribute.getValue(a, "c"));
        assertEquals("y==1", Attribute.getValue(a, "d"));
        assertEquals("<", Attribute.getValue(a, "e"));
        // A third argument is returned when the name is absent.
        assertEquals("z", Attribute.getValue(a, "nada", "z"));
    }
}
