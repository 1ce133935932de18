package lib;

import com.zenderen.nippe.doLMS;

/**
 * Connects to the classroom server on this machine, asks for a learner's login and a team
 * session (try luis / clave1), then records one activity with an action and its score.
 */
public class RadExample {
    public static void main(String[] args) {
        if (!doLMS.initRAD("equipo", "")) {
            System.out.println("not connected");
            System.exit(1);
        }
        System.out.println("team " + doLMS.clientName() + ", students " + String.join(", ", doLMS.Alumnos()));
        Object a = doLMS.RADInitialize("file:/", "ejemplo.html", "ejemplo", "<applet></applet>", "", "");
        doLMS.RADAddAction(a, "auto", "start", null);
        doLMS.RADFinish(a, null, 100, 1, 0);
        System.out.println("activity " + a + " recorded");
        System.exit(0);
    }
}
