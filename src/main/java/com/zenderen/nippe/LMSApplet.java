/*
 * Adds learning-management reporting to a NotSoAbstractNippe applet. Before the superclass init
 * runs, init gathers the learner, course and unit parameters, a machine name and a RAD host. When
 * the static UseRAD flag is set, LMS_present performs detection once per instance, and initLMS,
 * informLMS and stopLMS then route through either the RAD or the LMS calls on doLMS. The score
 * fields are sent with the RAD finish.
 */
package com.zenderen.nippe;

import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;

import java.net.InetAddress;
import java.net.UnknownHostException;

public  abstract class LMSApplet extends com.zenderen.nippe.NotSoAbstractNippe {

    public static boolean UseRAD = false;
  public static final String _EQUIPO_ = "_EQUIPO_";
  public static final String _SERVIDOR_RAD_ = "_SERVIDOR_RAD_";
  public static final String _CONECTADO_AL_RAD_ = "_CONECTADO_AL_RAD_";


    public String str_name;
    public String str_course;
    public String str_unit;

    /**
     * Activity handle returned at initLMS and passed back to every later add and finish call.
     */
    private Object LMS_activity;

    /**
     * Set once, by the first LMS_present call made while UseRAD is true.
     */
    private boolean LMS_checked;
    private boolean LMS_present;
    private boolean RAD_present;
    protected static String RAD_host;

    protected static String nombre_equipo;

    protected boolean connectedToRAD = false;

    protected int _nota_ = 100;
    protected int _aciertos_ = 0;
    protected int _errores_ = 0;

    protected abstract String getInfoInd();
    protected abstract String getInfoEst();

    public abstract String toAppletString();

    public void init() {

        /*------*/
        /* LMS  */
        /*------*/

        str_name = getParameter("Nombre");
        str_course = getParameter("CURSO");
        str_unit = getParameter("UNIDAD");

        nombre_equipo = getParameter(_EQUIPO_);
        // Without an _EQUIPO_ parameter, the local host's InetAddress text is used; if the lookup
        // fails, the parameter's value is kept.
        if (!BasicStr.hasContent(nombre_equipo)) {
            try {
                nombre_equipo = InetAddress.getLocalHost().toString();
            } catch (UnknownHostException e) {
                System.out.println("Unknown Host");
            }
        }
    p.Var(_EQUIPO_).setStr(nombre_equipo);

    RAD_host = getParameter(_SERVIDOR_RAD_);
    if (!BasicStr.hasContent(RAD_host)) {
            if (getCodeBase().toExternalForm().startsWith("http://")) {
                RAD_host = getCodeBase().getHost();
            }
    }
        p.Var(_SERVIDOR_RAD_).setStr(RAD_host);

    super.init();
  }


    /**
     * True only when UseRAD is set and doLMS reports a learner client.
     */
    public boolean LMS_inUse() {
    if (LMS_present())
      return doLMS.getLearnerClient() != null;
    return false;
  }

    public void initLMS(String activity_id) {

        if (LMS_inUse()) {
            if (RAD_present) {
                String codeBase = getCodeBase().toExternalForm();
                String docBase = getDocumentBase().toExternalForm();
                String app_code = getDocumentBase().getPath();
                // app_code is whatever follows the code base when the document URL starts with it;
                // otherwise it is the document URL's path.
                if (docBase.startsWith(codeBase)) {
                    app_code = docBase.substring(codeBase.length());
                }
                LMS_activity = doLMS.RADInitialize(codeBase, app_code, str_name, toAppletString(), getInfoInd(), getInfoEst());
            } else if (LMS_present) {
                LMS_activity = doLMS.LMSInitialize(activity_id, str_course, str_unit, str_name, getDocumentBase().toExternalForm());
            }
        }
    }

    public void start() {

        super.start();

        informLMS("auto","start");
  }

    public void informLMS(String category, String action) {
        informLMS(category, action, "");
    }

    private void informLMS(String category, String action, String data) {
         informLMS(category, action, data, null);
    }

    /**
     * RAD receives the category and altData, while LMS receives the action and data; when
     * LMS_inUse is false, nothing is sent.
     */
    public void informLMS(String category, String action, String data, String[][] altData) {
        if (LMS_inUse()) {
            if (RAD_present)
                doLMS.RADAddAction(LMS_activity, category, action, altData);
            else if (LMS_present)
                doLMS.LMSAddAction(LMS_activity, action, data);
        }
    }

    public void stopLMS() {

        if (LMS_inUse()) {
            if (RAD_present) {
                doLMS.RADAddAction(LMS_activity, "auto", "stop", null);
                // Sends _nota_ (starting at 100), _aciertos_ and _errores_ as they stand.
                doLMS.RADFinish(LMS_activity, p, _nota_, _aciertos_, _errores_);
            } else if (LMS_present) {
                doLMS.LMSFinish(LMS_activity);
            }
        }
    }

    private boolean LMS_present() {

        if (UseRAD) {

            if (!LMS_checked) {

                LMS_checked = true;
                LMS_present = false;
                RAD_present = true;

                // The code base's host serves when no _SERVIDOR_RAD_ parameter gives one.
                if (!BasicStr.hasContent(RAD_host))
                    RAD_host = getCodeBase().getHost();

                // RAD_present stays true even if initRAD fails; only on success are the connection
                // flag and these variables set.
                if (doLMS.initRAD(nombre_equipo, RAD_host)) {

                    connectedToRAD = true;
                    p.Var(_EQUIPO_).setStr(doLMS.clientName());
                    p.Var(_CONECTADO_AL_RAD_).setDouble(1);
                    int longAlumnos = 0;
                    if (doLMS.Alumnos()!= null) {
                        longAlumnos = doLMS.Alumnos().length;
                    }
                    // Fills exactly ten _ALUMNOn_ slots: with three names, _ALUMNO1_ to _ALUMNO3_
                    // are set and 4 to 10 become "", and names past the tenth are dropped.
                    for (int i=0; i<10; i++) {
                        Node n = p.Var("_ALUMNO" + (i+1)+"_");
                        if (i<longAlumnos) {
                            n.setStr(doLMS.Alumnos()[i]);
                        } else {
                            n.setStr("");
                        }
                    }
                }
            }

            return (RAD_present || LMS_present);
        }
        return false;
    }

    /**
     * An overload rather than an override of destroy(). Exceptions from RADProgramFinish are
     * swallowed, and the no-argument destroy runs in either case.
     */
    public void destroy(boolean withThreads) {
        if (withThreads) {
            try {
                doLMS.RADProgramFinish();
            } catch (Exception e) {}
        }
        super.destroy();
  }
}
