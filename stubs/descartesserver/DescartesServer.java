/*
 * Stand-in for the scene server (descartesServer.php) that
 * edu.garlatro.descartesserver.DescartesServerConector talks to. It is not the
 * real server.
 *
 * POST /descartesServer.php
 *   multipart/form-data with service=upload, user, password, project, file
 *   (each URL-encoded) and contents (the scene zip): the user and password are
 *   checked against users.properties beside this file, and the zip is kept as
 *   <root>/<project>/<file>.zip. Answers "ok", or an error text.
 *   application/x-www-form-urlencoded with service=download, project, file,
 *   user: answers the zip as application/octet-stream, or an error text for an
 *   unknown user or a scene that does not exist.
 *
 * Start: java -cp target/classes:target/test-classes descartesserver.DescartesServer [port [root]]
 * (port 8091 and a new temporary folder by default).
 */
package descartesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

public class DescartesServer {

    static Properties users = new Properties();

    public static HttpServer start(int port, File root) throws Exception {
        users.load(DescartesServer.class.getResourceAsStream("users.properties"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/descartesServer.php", (HttpExchange ex) -> {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 keeps one char per byte, so the zip survives the split
            String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
            Hashtable f = type != null && type.startsWith("multipart/form-data")
                    ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body);
            String service = (String) f.getOrDefault("service", "");
            String user = (String) f.getOrDefault("user", "");
            File zip = new File(new File(root, (String) f.getOrDefault("project", "")), f.getOrDefault("file", "") + ".zip");
            byte[] out;
            String outType = "text/plain";
            if (!users.containsKey(user)) {
                out = "error: usuario desconocido".getBytes();
            } else if (service.equals("upload")) {
                if (!users.getProperty(user).equals(f.get("password"))) {
                    out = "error: clave incorrecta".getBytes();
                } else if (!f.containsKey("contents")) {
                    out = "error: sin contenido".getBytes();
                } else {
                    zip.getParentFile().mkdirs();
                    Files.write(zip.toPath(), ((String) f.get("contents")).getBytes("ISO-8859-1"));
                    out = "ok".getBytes();
                }
            } else if (service.equals("download")) {
                if (zip.isFile()) {
                    out = Files.readAllBytes(zip.toPath());
                    outType = "application/octet-stream";
                } else {
                    out = "error: no existe la escena".getBytes();
                }
            } else {
                out = ("error: servicio desconocido " + service).getBytes();
            }
            ex.getResponseHeaders().set("Content-Type", outType);
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        return server;
    }

    static Hashtable form(String body) throws IOException {
        Hashtable f = new Hashtable();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int k = pairs[i].indexOf('=');
            if (k > 0) f.put(pairs[i].substring(0, k), URLDecoder.decode(pairs[i].substring(k + 1), "UTF-8"));
        }
        return f;
    }

    static Hashtable multipart(String body, String boundary) throws IOException {
        Hashtable f = new Hashtable();
        String[] parts = body.split("\r\n--" + java.util.regex.Pattern.quote(boundary));
        for (int i = 0; i < parts.length; i++) {
            int h = parts[i].indexOf("\r\n\r\n");
            int n = parts[i].indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) continue;
            String name = parts[i].substring(n + 6, parts[i].indexOf('"', n + 6));
            String value = parts[i].substring(h + 4);
            f.put(name, name.equals("contents") ? value
                    : URLDecoder.decode(new String(value.getBytes("ISO-8859-1"), "UTF-8"), "UTF-8"));
        }
        return f;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        File root = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("escenas").toFile();
        start(port, root);
        System.out.println("descartesServer stand-in on http://localhost:" + port + "/descartesServer.php, scenes in " + root);
    }
}
