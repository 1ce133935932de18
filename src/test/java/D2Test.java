/*
 * Builds a scene with D2 from the params of the example page's "escena1" applet, and shows it in a
 * new frame for each test. The tests then drive it only through DescartesInterface: evaluation,
 * generated code, editing of elements, saving and restoring of state, grading, and communicators.
 * The example scene holds a=1 and b=2, which the tests rely on.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.torvotia.descartes.Descartes;

import common.DescartesInterface;

import host.PageHost;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sydavio.matem.Attribute;
import org.sydavio.matem.Communicator;

/** A scene built by D2 from the example scene's params, driven through its interface. */
class D2Test {

    DescartesInterface d;
    Frame f;

    @BeforeEach
    void build() throws Exception {
        PageHost page = PageHost.open(new File("examples/escena/escena.html"));
        d = D2.getDescartes2(page.getApplet("escena1"));
        // The page is closed before any test runs, so the scene must keep working without it.
        page.close();
        f = new Frame();
        f.add(d.getApplet());
        f.setSize(640, 480);
        f.setVisible(true);
    }

    @AfterEach
    void close() {
        f.dispose();
    }

    @Test
    void buildsFromParamsAndGivesItsCode() throws Exception {
        // a+b gives 3 because a=1 and b=2. The code is given both raw and with é written as
        // &#233;.
        assertEquals("3", d.Evaluate("a+b"));
        assertTrue(d.getCode().contains("<param name=\"C_01\" value=\"id='a' tipo='numérico'"));
        assertTrue(d.getHTMLEncodedCode().contains("tipo='num&#233;rico'"));
    }

    @Test
    void elementsAddedReadReplacedDeleted() throws Exception {
        d.addControl("id='z' tipo='numérico' región='sur' valor='5'");
        assertEquals("5", d.Evaluate("z"));
        assertTrue(d.getControl("z").contains("valor='5'"));
        d.replaceControl("z", "id='z' tipo='numérico' región='sur' valor='6'");
        assertEquals("6", d.Evaluate("z"));
        d.deleteControl("z");
        assertNull(d.getControl("z"));
        d.addAux("id='w' tipo='constante' expresión='7'");
        assertEquals("7", d.Evaluate("w"));
        d.replaceAux("w", "id='w' tipo='constante' expresión='8'");
        assertEquals("8", d.Evaluate("w"));
        d.deleteAux("w");
        assertNull(d.getAux("w"));
        d.addGraph("tipo='punto' expresión='(1,1)'");
        // Graphs are found by their expression. Replacing the point's expression therefore changes
        // its key: (1,1) is no longer found, and the delete must use (2,2).
        assertTrue(d.getGraph("(1,1)").startsWith("tipo='punto'"));
        d.replaceGraph("(1,1)", "tipo='punto' expresión='(2,2)'");
        assertNull(d.getGraph("(1,1)"));
        d.deleteGraph("(2,2)");
        assertNull(d.getGraph("(2,2)"));
        // removeControls drops the scene's own controls as well, such as a; original brings back
        // the scene as built from its params.
        d.removeControls();
        assertNull(d.getControl("a"));
        d.original();
        assertNotNull(d.getControl("a"));
    }

    @Test
    void evaluatesDumpsAndUndumps() throws Exception {
        d.Evaluate("x=3");
        assertEquals("6", d.Evaluate("2*x"));
        String state = d.dump();
        d.Evaluate("a=9");
        // Undumping the state saved before a=9 puts a back to 1.
        d.undump(state);
        assertEquals("1", d.Evaluate("a"));
        assertThrows(Exception.class, () -> d.Evaluate("2*"));
        assertNull(d.getControl("nada"));
    }

    @Test
    void gradedControls() throws Exception {
        // answers travel in Base64: "4" is NA==, "[1,2]" is WzEsMl0=, "si|yes" is c2l8eWVz
        d.addControl("id='q1' tipo='numérico' interfaz='campo_de_texto' región='sur' evaluar='si' respuesta='NA==' peso='2'");
        d.addControl("id='q2' tipo='numérico' interfaz='campo_de_texto' región='sur' evaluar='si' respuesta='WzEsMl0='");
        d.addControl("id='q3' tipo='numérico' interfaz='campo_de_texto' región='sur' valor='|no|' evaluar='si' respuesta='c2l8eWVz'");
        d.undump("q1=4\nq2=5\nq3='Yes'");
        // q1 has weight 2 and the others weight 1, for 4 in all. q1 (4) and q3 ('Yes', matched
        // with case ignored) are right, while q2 (5) falls outside [1,2]. So 2 hits with weight 3
        // of 4 give a mark of 75.
        assertEquals("nota=75 aciertos=2 errores=1", d.getEvaluation());
        d.showSolution();
        assertEquals("4", d.Evaluate("q1"));
        // For the interval answer, the solution puts in its lower end, 1. showAnswer then restores
        // what was typed, 5.
        assertEquals("1", d.Evaluate("q2"));
        assertEquals("si", d.Evaluate("q3"));
        d.showAnswer();
        assertEquals("5", d.Evaluate("q2"));
    }

    @Test
    void communicatorsGetTheState() {
        final Vector got = new Vector();
        class C extends Communicator {
            public Attribute[] getState() { return new Attribute[0]; }
            /**
             * Each communicator is told of the scene's communicator and reads a from its state.
             * Two registered give two entries, with a as a double's text, "1.0".
             */
            public void changed(Communicator vc) { got.addElement(Attribute.getValue(vc.getState(), "a")); }
        }
        d.addCommunicator(new C());
        d.addCommunicator(new C());
        d.sendChanges();
        assertEquals(2, got.size());
        assertEquals("1.0", got.elementAt(0));
    }
}
