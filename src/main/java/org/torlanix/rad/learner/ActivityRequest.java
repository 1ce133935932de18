package org.torlanix.rad.learner;

import java.io.Serializable;

/**
 * A step of an activity done in a team session: "start" (data: code base, applet code, name,
 * applet tag, individual and team info), "action" (data: category, action, extra data) or
 * "finish" (data: mark, hits, errors).
 */
public class ActivityRequest implements Serializable {

    public String login, password, idSesionEquipo, activity, step;
    public String[] data;

    public ActivityRequest(String login, String password, String idSesionEquipo, String activity, String step, String[] data) {
        this.login = login;
        this.password = password;
        this.idSesionEquipo = idSesionEquipo;
        this.activity = activity;
        this.step = step;
        this.data = data;
    }
}
