/*
 * Stand-in for the classroom server (RAD) that org.torlanix.rad.client.Client and
 * com.zenderen.nippe.doLMS talk to. It is not the real server.
 *
 * It listens on one port and answers one serialized request per connection, from an H2
 * database in memory made from schema.sql beside this file (users of each type, groups and
 * group sessions): hello (2), user data (4), a query run as it is (6), a team session made (24),
 * the steps of an activity (8), and a Vector of requests (the answer to the last). A request
 * with a wrong login or password, or one that fails, gets the exception response (0).
 *
 * Start: java -cp target/classes:target/test-classes:<h2 jar> rad.RadServer [port]  (5100 by default)
 */
package rad;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import org.torlanix.rad.common.ExceptionResponse;
import org.torlanix.rad.common.HelloRequest;
import org.torlanix.rad.common.Message;
import org.torlanix.rad.common.QueryRequest;
import org.torlanix.rad.common.QueryResponse;
import org.torlanix.rad.common.SqlResult;
import org.torlanix.rad.common.UserDataRequest;
import org.torlanix.rad.common.UserDataResponse;
import org.torlanix.rad.learner.ActivityRequest;
import org.torlanix.rad.learner.CreateSesionEquipoRequest;
import org.torlanix.rad.learner.CreateSesionEquipoResponse;

public class RadServer implements Runnable {

    public Connection db;
    public ServerSocket ss;

    public static RadServer start(int port) throws Exception {
        RadServer s = new RadServer();
        s.db = DriverManager.getConnection("jdbc:h2:mem:");
        String sql = new String(RadServer.class.getResourceAsStream("schema.sql").readAllBytes(), "UTF-8");
        Statement st = s.db.createStatement();
        for (String part : sql.replaceAll("--[^\n]*", "").split(";"))
            if (part.trim().length() > 0) st.execute(part);
        s.ss = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
        Thread t = new Thread(s);
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void run() {
        while (!ss.isClosed()) {
            try (Socket so = ss.accept()) {
                if (ss.isClosed()) break;   // an accept under way when stop() closed it
                ObjectOutputStream out = new ObjectOutputStream(so.getOutputStream());
                out.flush();
                Object req = new ObjectInputStream(so.getInputStream()).readObject();
                out.writeObject(answer(req));
                out.flush();
            } catch (Exception e) {
                if (!ss.isClosed()) System.out.println("RAD stand-in: " + e);
            }
        }
    }

    synchronized Message answer(Object req) {
        try {
            if (req instanceof HelloRequest) return new Message(2);
            if (req instanceof UserDataRequest) {
                UserDataRequest r = (UserDataRequest)req;
                return new UserDataResponse(user(r.login, r.password));
            }
            if (req instanceof QueryRequest) {
                QueryRequest r = (QueryRequest)req;
                allow(r.login, r.password);
                Statement st = db.createStatement();
                return new QueryResponse(st.execute(r.sql) ? rows(st.getResultSet()) : new SqlResult(new String[0]));
            }
            if (req instanceof CreateSesionEquipoRequest) {
                CreateSesionEquipoRequest r = (CreateSesionEquipoRequest)req;
                allow(r.login, r.password);
                PreparedStatement ps = db.prepareStatement("INSERT INTO sesion_equipo (sesion_grupo, nombre) VALUES (?, ?)",
                    Statement.RETURN_GENERATED_KEYS);
                ps.setInt(1, Integer.parseInt(r.idSesion));
                ps.setString(2, r.nombre);
                ps.executeUpdate();
                ResultSet k = ps.getGeneratedKeys();
                k.next();
                String id = k.getString(1);
                for (int i = 0; r.alumnos != null && i < r.alumnos.length; i++)
                    update("INSERT INTO sesion_equipo_alumno VALUES (?, ?)", new String[] {id, r.alumnos[i]});
                return new CreateSesionEquipoResponse(new String[] {id, r.nombre, r.idSesion});
            }
            if (req instanceof ActivityRequest) {
                ActivityRequest r = (ActivityRequest)req;
                allow(r.login, r.password);
                String[] d = r.data;
                System.out.println("RAD stand-in records " + r.activity + " " + r.step + ": " + String.join(" | ", java.util.Arrays.copyOf(d, Math.min(d.length, 3))));
                if (r.step.equals("start"))
                    update("INSERT INTO actividad (id, sesion_equipo, codigo_base, codigo, nombre, applet, info_ind, info_est) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                        new String[] {r.activity, r.idSesionEquipo, d[0], d[1], d[2], d[3], d[4], d[5]});
                else if (r.step.equals("action"))
                    update("INSERT INTO accion VALUES (?, ?, ?, ?)", new String[] {r.activity, d[0], d[1], d[2]});
                else
                    update("UPDATE actividad SET nota = ?, aciertos = ?, errores = ? WHERE id = ?", new String[] {d[0], d[1], d[2], r.activity});
                return new Message(8);
            }
            if (req instanceof Vector) {
                Message m = new Message(8);
                for (Object o : (Vector)req) m = answer(o);
                return m;
            }
            return new ExceptionResponse("unknown request " + req);
        } catch (Exception e) {
            return new ExceptionResponse(e.toString());
        }
    }

    String[] user(String login, String password) throws Exception {
        PreparedStatement ps = db.prepareStatement("SELECT id, tipo, grupo, codigo_a, contrasenya, apellido_p, apellido_m, nombres, alias, correo_e FROM usuario WHERE codigo_a = ? AND contrasenya = ?");
        ps.setString(1, login);
        ps.setString(2, password);
        ResultSet rs = ps.executeQuery();
        if (!rs.next()) return new String[0];
        String[] u = new String[10];
        for (int i = 0; i < 10; i++) u[i] = rs.getString(i + 1);
        return u;
    }

    void allow(String login, String password) throws Exception {
        if (user(login, password).length == 0) throw new Exception("usuario o contraseña incorrectos");
    }

    void update(String sql, String[] values) throws Exception {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
        ps.executeUpdate();
    }

    static SqlResult rows(ResultSet rs) throws Exception {
        ResultSetMetaData md = rs.getMetaData();
        String[] cols = new String[md.getColumnCount()];
        for (int i = 0; i < cols.length; i++) cols[i] = md.getColumnLabel(i + 1);
        SqlResult r = new SqlResult(cols);
        while (rs.next()) {
            String[] row = new String[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = rs.getString(i + 1);
            r.addRow(row);
        }
        return r;
    }

    public void stop() throws Exception {
        ss.close();
        db.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5100;
        start(port);
        System.out.println("RAD stand-in on port " + port);
        Thread.currentThread().join();
    }
}
