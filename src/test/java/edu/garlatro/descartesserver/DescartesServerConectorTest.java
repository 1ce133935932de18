/*
 * Starts a local DescartesServer with a temporary store and round-trips a scene through
 * DescartesServerConector: upload with user and password, then download into a new folder. It then
 * checks an unknown scene and a wrong password. The server is stopped in finally.
 */
package edu.garlatro.descartesserver;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import descartesserver.DescartesServer;
import edu.garlatro.descartesserver.beans.EsceneBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescartesServerConectorTest {

    @TempDir
    Path tmp;

    @Test
    void uploadsAndDownloadsAScene() throws Exception {
        // Port 0 lets the system choose, and the chosen port is read back from the server's
        // address.
        HttpServer server = DescartesServer.start(0, tmp.resolve("server").toFile());
        String host = "localhost:" + server.getAddress().getPort();
        try {
            File dir = tmp.resolve("escena").toFile();
            new File(dir, "img").mkdirs();
            Files.writeString(new File(dir, "img/a.txt").toPath(), "datos");
            EsceneBean scene = new EsceneBean();
            scene.setLocalPath(dir.getPath());
            // The list names img/a.txt twice plus an index.html not present in the folder. The
            // download lists img/a.txt once.
            scene.setFiles(new String[] { "img/a.txt", "index.html", "img/a.txt" });
            // The ñ checks that non-ASCII HTML survives the trip.
            scene.setHtmlCode("<html>escena ñ</html>");

            DescartesServerConector c = new DescartesServerConector(host, "profe", "secreto");
            assertEquals("ok", c.uploadEscene("curso", "uno", scene));
            File back = tmp.resolve("bajada").toFile();
            EsceneBean got = c.downloadEscena("profe", "curso", "uno", back);
            assertArrayEquals(new String[] { "img/a.txt" }, got.getFiles());
            assertEquals("<html>escena ñ</html>", got.getHtmlCode());
            assertEquals("datos", Files.readString(new File(back, "img/a.txt").toPath()));

            // An unknown scene downloads as null.
            assertNull(c.downloadEscena("profe", "curso", "otra", tmp.resolve("x").toFile()));
            // A wrong password gets this error text, and nothing is stored under "dos".
            assertEquals("error: clave incorrecta",
                    new DescartesServerConector(host, "profe", "mala").uploadEscene("curso", "dos", scene));
            assertNull(c.downloadEscena("profe", "curso", "dos", tmp.resolve("y").toFile()));
        } finally {
            server.stop(0);
        }
    }
}
