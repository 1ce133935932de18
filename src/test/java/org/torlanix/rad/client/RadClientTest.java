/*
 * Runs a RadServer on a local port and tests the client side: connecting across a port range,
 * logins, group and team sessions, queued actions, and doLMS recording an activity. Setup holds a
 * ServerSocket on one port and starts the server on the next. A client scanning from port to
 * port+2 therefore first meets a socket that accepts and closes, then the server. Results are
 * checked by querying the server's database directly.
 */
package org.torlanix.rad.client;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.torlanix.rad.common.SqlResult;

import com.zenderen.nippe.doLMS;

import rad.RadServer;

import static testutil.Dialogs.answer;

class RadClientTest {

    ServerSocket squatter;
    RadServer server;
    int port;

    @BeforeEach
    void start() throws Exception {
        // the first port of the range is taken by something else, the server is on the next
        for (int i = 0; server == null; i++) {
            // A free port comes from binding 0. If the port after it is taken, the loop retries
            // and gives up on the 22nd failure.
            squatter = new ServerSocket(0);
            port = squatter.getLocalPort();
            try {
                server = RadServer.start(port + 1);
            } catch (java.net.BindException e) {
                squatter.close();
                if (i > 20) throw e;
            }
        }
        // Each connection is accepted and closed unanswered. The thread is a daemon so it cannot
        // keep the JVM running.
        Thread t = new Thread(() -> {
            while (!squatter.isClosed()) try { squatter.accept().close(); } catch (Exception e) { }
        });
        t.setDaemon(true);
        t.start();
    }

    @AfterEach
    void stop() throws Exception {
        // Closing squatter also ends its accept loop.
        squatter.close();
        server.stop();
    }

    Client connected() {
        // The range port..port+2 includes the server.
        Client c = new Client("test", "", port, port + 2);
        assertTrue(c.connect());
        return c;
    }

    @Test
    void connectsPastATakenPortAndFailsWithNone() throws Exception {
        connected();
        // A range holding only the squatter fails, and so does the full range once the server is
        // stopped. The server is restarted so stop still has one to stop.
        assertFalse(new Client("test", "", port, port).connect());
        server.stop();
        assertFalse(new Client("test", "", port, port + 2).connect());
        server = RadServer.start(port + 1);
    }

    @Test
    void logsInLearnersOnly() {
        Client c = connected();
        ClientDialog cd = new ClientDialog(c);
        // Answers are consumed in order as user and password. Three wrong pairs make the login
        // give up with null.
        answer("luis", "clave1");
        assertArrayEquals(new String[] {"luis", "clave1"}, cd.getUserLogin(Client.learner));
        assertEquals("Luis García Sanz", c.getUserName());
        answer("luis", "mala", "luis", "mala", "luis", "mala");
        assertNull(cd.getUserLogin(Client.learner));
        // The teacher account is refused as a learner and accepted as a teacher.
        answer("profe", "secreto", "profe", "secreto", "profe", "secreto");
        assertNull(cd.getUserLogin(Client.learner));
        answer("profe", "secreto");
        assertNotNull(cd.getUserLogin(Client.teacher));
    }

    @Test
    void groupsSessionsAndTeams() throws Exception {
        Client c = connected();
        // Returns true for the learner's own group and false for another, and throws on a wrong
        // password.
        assertTrue(c.grupoCorrecto("luis", "clave1", "1A"));
        assertFalse(c.grupoCorrecto("luis", "clave1", "9Z"));
        assertThrows(Exception.class, () -> c.grupoCorrecto("luis", "mala", "1A"));
        SqlResult r = c.executeSesionGrupo("luis", "clave1", "1");
        assertEquals(2, r.size());
        assertEquals("1A", r.get(0, "nombre_grupo"));
        // The new team session's id comes back at [0] and its name at [1]. Both members are
        // stored.
        String[] info = c.executeCrearSesionEquipo("luis", "clave1", "10", "equipo1", new String[] {"Luis", "Eva"});
        assertEquals("equipo1", info[1]);
        ResultSet rs = server.db.createStatement().executeQuery("SELECT COUNT(*) FROM sesion_equipo_alumno WHERE sesion_equipo = " + info[0]);
        rs.next();
        assertEquals(2, rs.getInt(1));

        c.userAllowed("luis", "clave1");
        c.setUser("luis", "clave1");
        ClientDialog cd = new ClientDialog(c);
        // The empty answer fills the team dialog, after which the session id is set.
        answer("");
        assertTrue(cd.getSesionEquipo());
        assertNotNull(cd.id_sesion_equipo);
    }

    @Test
    void queuedStepsWaitForAnAnswer() throws Exception {
        org.torlanix.rad.learner.LearnerClient c = new org.torlanix.rad.learner.LearnerClient("", port, port + 2);
        assertTrue(c.connect());
        c.setUser("eva", "clave2");
        // PORT is pointed at the squatter, so the first flush gets no answer. Pointing it back at
        // the server lets the second flush store the step exactly once.
        java.lang.reflect.Field f = Client.class.getDeclaredField("PORT");
        f.setAccessible(true);
        f.set(c, port); // the port that takes connections and closes them unanswered
        c.queue("act", "action", new String[] {"ctrl_N", "a", "a=1"});
        c.flush();
        f.set(c, port + 1);
        c.flush();
        ResultSet rs = server.db.createStatement().executeQuery("SELECT COUNT(*) FROM accion WHERE accion = 'a'");
        rs.next();
        assertEquals(1, rs.getInt(1));
    }

    @Test
    void doLMSRecordsAnActivity() throws Exception {
        // doLMS's static port range is set to the test range. The answers are user, password and
        // an empty reply to the next prompt.
        doLMS.initialPort = port;
        doLMS.finalPort = port + 2;
        answer("eva", "clave2", "");
        assertTrue(doLMS.initRAD("equipo", ""));
        assertNotNull(doLMS.getLearnerClient());
        assertArrayEquals(new String[] {"Eva Martín Díaz"}, doLMS.Alumnos());
        Object a = doLMS.RADInitialize("file:/c/", "p.html", "escena", "<applet/>", "i", "e");
        // The pairs are stored as name=value joined with ";", giving "g1.x=1;g1.y=2".
        doLMS.RADAddAction(a, "ctrl_G", "g1", new String[][] {{"g1.x", "1"}, {"g1.y", "2"}});
        // The grade 80 and the scene name are stored in actividad.
        doLMS.RADFinish(a, null, 80, 4, 1);
        ResultSet rs = server.db.createStatement().executeQuery("SELECT nota, aciertos, errores, nombre FROM actividad");
        assertTrue(rs.next());
        assertEquals(80, rs.getInt(1));
        assertEquals("escena", rs.getString(4));
        rs = server.db.createStatement().executeQuery("SELECT datos FROM accion");
        assertTrue(rs.next());
        assertEquals("g1.x=1;g1.y=2", rs.getString(1));
        // Finishing the program drops the learner client.
        doLMS.RADProgramFinish();
        assertNull(doLMS.getLearnerClient());
    }
}
