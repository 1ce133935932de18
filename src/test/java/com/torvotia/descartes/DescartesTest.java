/*
 * Tests the Descartes applet on the example scene through a PageHost. Widgets found inside numeric
 * controls receive events, graphic controls in space E1 are pressed and dragged on the event
 * thread, and the parser's values are read afterwards. Other tests write small pages into a
 * temporary folder to check pop-up mode, the fallback on an expression that can't be parsed, and a
 * scene linked to a tabla. The last two start a RAD server on a free port and pin the LMS port
 * range to it; radOff undoes that so later tests run without it.
 */
package com.torvotia.descartes;

import static org.junit.jupiter.api.Assertions.*;
import static testutil.Dialogs.all;

import com.torvotia.cmp.mjaButton;
import com.torvotia.descgui.NumericControl;
import com.torvotia.math.R2;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.PageHost;

/** The example scene: controls in every region, graphic controls, auxiliaries, graphs. */
class DescartesTest {

    PageHost host;
    Descartes D;

    @TempDir
    Path tmp;

    @BeforeEach
    void open() throws Exception {
        // A fresh scene per test, so values set in one test start again from the page's own.
        host = PageHost.open(new File("examples/escena/escena.html"));
        D = (Descartes)host.getApplet("escena1");
    }

    @AfterEach
    void close() {
        host.close();
    }

    /**
     * Linear search of D.numeric by id; null when no control has that id.
     */
    NumericControl control(String id) {
        for (int i = 0; i < D.numeric.size(); i++)
            if (((NumericControl)D.numeric.elementAt(i)).getId().equals(id)) return (NumericControl)D.numeric.elementAt(i);
        return null;
    }

    Component widget(String id, Class type) {
        // The first component of the given class among all those under the control, or null.
        for (Component c : all(control(id))) if (type.isInstance(c)) return c;
        return null;
    }

    double v(String name) { return D.p.rvalue(name); }

    /** As the mouse does it: on the event thread. */
    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait runs the step on the event thread and waits for it, so the assertions that
        // follow see its effects; it must not be called from the event thread itself.
        java.awt.EventQueue.invokeAndWait(r);
    }

    /**
     * Points become whole pixels through ix and iy before the press, so positions read back are
     * only near the target, hence the 0.03 tolerances.
     */
    static void press(Space s, R2 p) throws Exception { onEdt(() -> s.press(p.ix(), p.iy())); }
    static void drag(Space s, R2 p) throws Exception { onEdt(() -> s.drag(p.ix(), p.iy())); }

    @Test
    void controlsRecomputeWhatDependsOnThem() {
        control("a").setValue(2.5);
        // With a at 2.5, c reads 4.5; after b is set to 3 through its text field, c reads 5.5.
        assertEquals(4.5, v("c"));
        TextField b = (TextField)widget("b", TextField.class);
        // The field takes an expression; "1+2" is evaluated to 3 when the action event arrives.
        b.setText("1+2");
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(3, v("b"));
        assertEquals(5.5, v("c"));
        assertEquals("hola", D.p.svalue("t"));
        Choice m = (Choice)widget("m", Choice.class);
        m.select(2);
        m.dispatchEvent(new ItemEvent(m, ItemEvent.ITEM_STATE_CHANGED, "verde", ItemEvent.SELECTED));
        // The choice's value is its selected index, 2.
        assertEquals(2, v("m"));
        java.awt.Scrollbar sb = (java.awt.Scrollbar)widget("s", java.awt.Scrollbar.class);
        sb.setValue(4);
        sb.dispatchEvent(new java.awt.event.AdjustmentEvent(sb, java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
            java.awt.event.AdjustmentEvent.TRACK, 4));
        assertEquals(4, v("s"));
        assertEquals(10, v("suma"));
        ((mjaButton)widget("btn", mjaButton.class)).click();
        // c2 gets its value from the button's action.
        assertEquals(7.5, v("c2"));
        // 100 is kept as given and counted once in avisos; going back to 4 leaves avisos at 1.
        control("a").setValue(100);
        assertEquals(100, v("a"));
        assertEquals(1, v("avisos"));
        control("a").setValue(4);
        assertEquals(1, v("avisos"));
    }

    @Test
    void graphicControlsFollowTheMouseAndTheirConstraints() throws Exception {
        Space s = D.space("E1");
        R2 p = s.projection(new R2(1, 1));
        // The press at (1,1) picks up the control g there, and the drag moves it to (-2, 0.5).
        press(s, p);
        R2 to = s.projection(new R2(-2, 0.5));
        drag(s, to);
        assertEquals(-2, v("g.x"), 0.03);
        assertEquals(0.5, v("g.y"), 0.03);
        R2 next = s.projection(new R2(-1, -1));
        drag(s, next);
        onEdt(s::release);
        // The pixel 4 above where g passed still shows the trace after g moved on; D.clear erases
        // it.
        assertEquals(0xff0000, GraphTest.picture(s).getRGB(to.ix(), to.iy() - 4) & 0xffffff, "the trace stays behind");
        D.clear();
        assertNotEquals(0xff0000, GraphTest.picture(s).getRGB(to.ix(), to.iy() - 4) & 0xffffff);

        // q is held to the circle x^2+y^2=4. Dragged toward (3,3), it stops where that circle
        // meets y=x, about (1.414, 1.414).
        p = s.projection(new R2(2, 0));
        press(s, p);
        to = s.projection(new R2(3, 3));
        drag(s, to);
        assertEquals(4, v("q.x") * v("q.x") + v("q.y") * v("q.y"), 1e-3);
        assertEquals(v("q.x"), v("q.y"), 1e-3);

        p = s.projection(new R2(1, -1));
        press(s, p);
        to = s.projection(new R2(0, 2));
        drag(s, to);
        // r can't go above y=x: toward (0,2) it stays with r.y at most r.x, while (2,-3) lies
        // inside its region and is reached.
        assertTrue(v("r.y") <= v("r.x") + 1e-3);
        to = s.projection(new R2(2, -3));
        drag(s, to);
        assertEquals(2, v("r.x"), 0.03);
        assertEquals(-3, v("r.y"), 0.03);
    }

    @Test
    void animationRunsAndStops() throws Exception {
        D.toggleAnimation();
        // Polls up to 100 times at 50 ms, about 5 s, for the animation to stop by itself; it ends
        // with a at 5 and c at 7.
        for (int i = 0; i < 100 && D.isAnimating(); i++) Thread.sleep(50);
        assertFalse(D.isAnimating());
        assertEquals(5, v("a"));
        assertEquals(7, v("c"));
    }

    @Test
    void buttonsAboutInitAndClear() throws Exception {
        control("a").setValue(3);
        // reinit goes back to the page's initial values, so a returns from 3 to 1.
        D.reinit();
        assertEquals(1, v("a"));
        D.about();
        Frame about = null;
        // The about frame is found among the open windows by its title prefix.
        for (Window w : Window.getWindows())
            if (w instanceof Frame && w.isShowing() && ((Frame)w).getTitle().startsWith(" Applet escena1")) about = (Frame)w;
        assertNotNull(about);
        Component c = null;
        for (Component k : all(about)) if (k instanceof edu.garlatro.descartes.copyright) c = k;
        // The component is painted once before the click; the press at (300,115) makes the host
        // record an address to show, read as the last element of host.shown.
        c.paint(c.getGraphics());
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 115, 1, false));
        assertEquals("http://project-one.example/", host.shown.lastElement().toString());
        about.dispose();
    }

    @Test
    void exportsPngAndJpeg() throws Exception {
        File png = tmp.resolve("e.png").toFile(), jpg = tmp.resolve("e.jpg").toFile();
        // Both formats come out at the whole applet's size, 640 by 480.
        D.scene.saveScene(png.getPath(), "png");
        D.scene.saveScene(jpg.getPath(), "jpeg");
        BufferedImage a = ImageIO.read(png), b = ImageIO.read(jpg);
        assertEquals(640, a.getWidth());
        assertEquals(480, b.getHeight());
        Space s = D.space("E1");
        R2 o = s.projection(new R2(0, 2));
        // The space's pixel is moved into image coordinates by adding the offsets of the
        // containers around it. The exact grey is checked on the PNG, because JPEG compression
        // alters colours.
        int x = D.main.getX() + D.scene.getX() + s.getX() + o.ix(), y = D.scene.getY() + s.getY() + o.iy();
        assertEquals(0x808080, a.getRGB(x, y) & 0xffffff, "the circle x^2+y^2=4 passes there");
    }

    @Test
    void popUpAndMistakesFallBack() throws Exception {
        Path page = tmp.resolve("pop.html");
        // The applet is 120 by 30 on the page. The "emergente" parameter makes it a pop-up of 300
        // by 200, and the value '2*' can't be parsed, so z falls back to 0.
        Files.writeString(page, "<applet code=\"Descartes.class\" name=\"p\" width=\"120\" height=\"30\">"
            + "<param name=\"emergente\" value=\"width=300 height=200\">"
            + "<param name=\"C_01\" value=\"id='z' valor='2*' región='sur'\"></applet>");
        PageHost h = PageHost.open(page.toFile());
        try {
            Descartes P = (Descartes)h.getApplet("p");
            assertTrue(P.isPop());
            assertEquals(new java.awt.Dimension(300, 200), P.getRealSize());
            assertEquals(0, P.p.rvalue("z"));
            ((java.awt.Button)P.getComponent(0)).dispatchEvent(new ActionEvent(P.getComponent(0), ActionEvent.ACTION_PERFORMED, ""));
            // After the action on the applet's first component, a button, the main panel is
            // showing.
            assertTrue(P.main.isShowing());
        } finally {
            h.close();
        }
    }

    @Test
    void tablaTakesSolutionsAndSendsItsResults() throws Exception {
        PageHost h = PageHost.open(new File("examples/tabla/enlace.html"));
        try {
            Descartes E = (Descartes)h.getApplet("escena");
            java.awt.Container T = (java.awt.Container)h.getApplet("tabla2");
            java.awt.Container CP = (java.awt.Container)T.getComponent(T.getComponentCount() - 1);
            Component[] tb = CP.getComponents();
            // Box 2 shows the 9 taken from the scene. After verificar, the scene holds the table's
            // results under the prefix "tabla2.", with cells named _row_col: box 1 as _0_1 and box
            // 3 as _1_1.
            assertEquals("9", text(tb[2]));
            set(tb[1], "6");
            set(tb[3], "Nueve");
            ((com.zenderen.nippe.AbstractNippe)T).doAction("verificar", "");
            assertEquals(2, E.p.rvalue("tabla2._ACIERTOS_"));
            assertEquals(6, E.p.rvalue("tabla2._0_1"));
            assertEquals("Nueve", E.p.svalue("tabla2._1_1"));
        } finally {
            h.close();
        }
    }

    /**
     * Reflection lets the test call the box's getText and setText without depending on its class;
     * setAccessible lets a public method run when its class isn't public.
     */
    static String text(Component c) throws Exception {
        java.lang.reflect.Method m = c.getClass().getMethod("getText");
        m.setAccessible(true);
        return (String)m.invoke(c);
    }

    static void set(Component c, String s) throws Exception {
        java.lang.reflect.Method m = c.getClass().getMethod("setText", String.class);
        m.setAccessible(true);
        m.invoke(c, s);
    }

    /** A RAD stand-in on a free port, where the scenes look for it. */
    static rad.RadServer radServer() throws Exception {
        // Port 0 asks the system for a free port. It is closed again so the RAD server can bind
        // it, and initialPort = finalPort makes the scene look on that one port only.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        com.zenderen.nippe.doLMS.initialPort = port;
        com.zenderen.nippe.doLMS.finalPort = port;
        // rad.use is a system property shared by every test in the run, so radOff must clear it.
        System.setProperty("rad.use", "true");
        return rad.RadServer.start(port);
    }

    static void radOff(rad.RadServer server) throws Exception {
        // Undoes radServer: the property and the RAD flag, the LMS program state, and then the
        // server.
        System.clearProperty("rad.use");
        com.zenderen.nippe.LMSApplet.UseRAD = false;
        com.zenderen.nippe.doLMS.RADProgramFinish();
        server.stop();
    }

    @Test
    void reportsToTheServerItsParamNames() throws Exception {
        // The default host is closed so that only the page opened here meets the server.
        host.close();
        rad.RadServer server = radServer();
        // the code base's host has no server; _SERVIDOR_RAD_ names the one that has
        Path page = tmp.resolve("escena.html");
        // The code base points to a host with no server, so the student's name can only come from
        // the server named by _SERVIDOR_RAD_.
        Files.writeString(page, Files.readString(Path.of("examples/escena/escena.html"))
            .replaceFirst("<applet ", "<applet codebase=\"http://127.0.0.2:1/\" ")
            .replaceFirst("<param ", "<param name=\"_SERVIDOR_RAD_\" value=\"localhost\">\n<param "));
        try {
            // Queued answers for the login dialog: user, password and an empty third field; the
            // name asserted below is what the server holds for that user.
            testutil.Dialogs.answer("luis", "clave1", "");
            host = PageHost.open(page.toFile());
            assertEquals("Luis García Sanz", ((Descartes)host.getApplet("escena1")).p.svalue("_ALUMNO1_"));
        } finally {
            radOff(server);
        }
    }

    @Test
    void reportsToTheClassroomServer() throws Exception {
        host.close();
        rad.RadServer server = radServer();
        try {
            testutil.Dialogs.answer("luis", "clave1", "");
            host = PageHost.open(new File("examples/escena/escena.html"));
            D = (Descartes)host.getApplet("escena1");
            assertEquals("Luis García Sanz", D.p.svalue("_ALUMNO1_"));
            Space s = D.space("E1");
            R2 p = s.projection(new R2(1, 1)), to = s.projection(new R2(0, 1));
            press(s, p);
            drag(s, to);
            TextField b = (TextField)widget("b", TextField.class);
            b.setText("5");
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
            // Closing the host ends the session, and the server's tables are read only after that.
            host.close();
            // The single drag of g is recorded as one ctrl_G action, the entry in b as ctrl_N with
            // data "b=5.0", and the activity with the applet's name, a nota of 100 and the page
            // file as its code.
            java.sql.ResultSet rs = server.db.createStatement().executeQuery(
                "SELECT COUNT(*) FROM accion WHERE categoria = 'ctrl_G' AND accion = 'g'");
            rs.next();
            assertEquals(1, rs.getInt(1));
            rs = server.db.createStatement().executeQuery("SELECT datos FROM accion WHERE categoria = 'ctrl_N' AND accion = 'b'");
            assertTrue(rs.next());
            assertEquals("b=5.0", rs.getString(1));
            rs = server.db.createStatement().executeQuery("SELECT nombre, nota, codigo FROM actividad");
            assertTrue(rs.next());
            assertEquals("escena1", rs.getString(1));
            assertEquals(100, rs.getInt(2));
            assertEquals("escena.html", rs.getString(3));
        } finally {
            radOff(server);
            // Reopened so that the @AfterEach close has a host to close.
            host = PageHost.open(new File("examples/escena/escena.html"));
        }
    }
}
