package com.zenderen.nippe;

import com.torvotia.parser.Parser;

import org.torlanix.rad.client.Client;
import org.torlanix.rad.client.ClientDialog;
import org.torlanix.rad.learner.LearnerClient;

/**
 * What the applets tell the classroom server (RAD): once connected and logged in with a team
 * session, each activity is started on the server, its actions wait in the client's queue and
 * go with the final score. The server's ports are those from rad.port (5100 by default) to ten
 * more. The LMS calls only keep their record in the program's output: no LMS is there to take it.
 */
public class doLMS {

    public static int initialPort = Integer.getInteger("rad.port", 5100).intValue();
    public static int finalPort = initialPort + 10;

    private static LearnerClient client;
    private static String[] alumnos;
    private static int activities;

    public static Object getLearnerClient() {
        return client;
    }

    /** Connects to the server on host and asks for the learner's login and the team session. */
    public static boolean initRAD(String nombreEquipo, String host) {
        LearnerClient c = new LearnerClient(host, initialPort, finalPort);
        if (!c.connect()) return false;
        ClientDialog cd = new ClientDialog(c);
        if (cd.getUserLogin(Client.learner) == null || !cd.getSesionEquipo()) return false;
        c.idSesionEquipo = cd.id_sesion_equipo;
        alumnos = cd.getAlumnos();
        client = c;
        return true;
    }

    public static String clientName() {
        return client == null ? "" : client.getNombreEquipo();
    }

    public static String[] Alumnos() {
        return alumnos;
    }

    /** Starts an activity on the server; its handle is its id. */
    public static Object RADInitialize(String codeBase, String appCode, String name, String appletString, String infoInd, String infoEst) {
        String id = client.idSesionEquipo + "-" + (++activities) + "-" + System.currentTimeMillis();
        try {
            client.send(id, "start", new String[] {codeBase, appCode, name, appletString, infoInd, infoEst});
        } catch (Exception e) {
            System.out.println("RAD: " + e);
        }
        return id;
    }

    public static void RADAddAction(Object activity, String category, String action, String[][] altData) {
        String data = "";
        for (int i = 0; altData != null && i < altData.length; i++)
            data += (i > 0 ? ";" : "") + altData[i][0] + "=" + altData[i][1];
        client.queue((String)activity, "action", new String[] {category, action, data});
    }

    public static void RADFinish(Object activity, Parser p, int nota, int aciertos, int errores) {
        client.queue((String)activity, "finish", new String[] {"" + nota, "" + aciertos, "" + errores});
        client.flush();
    }

    /** The program ends: the client is let go. */
    public static void RADProgramFinish() {
        client = null;
    }

    public static Object LMSInitialize(String activityId, String course, String unit, String name, String docBase) {
        System.out.println("LMS start " + activityId + " " + course + " " + unit + " " + name + " " + docBase);
        return activityId;
    }

    public static void LMSAddAction(Object activity, String action, String data) {
        System.out.println("LMS " + activity + " " + action + " " + data);
    }

    public static void LMSFinish(Object activity) {
        System.out.println("LMS finish " + activity);
    }
}
