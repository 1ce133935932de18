package org.torlanix.rad.learner;

import org.torlanix.rad.client.Client;
import org.torlanix.rad.common.Message;

/** The client of a team at work: it sends the steps of its activities; actions wait in the queue. */
public class LearnerClient extends Client {

    public String idSesionEquipo;

    public LearnerClient(String host, int initialPort, int finalPort) {
        super("learner", host, initialPort, finalPort);
    }

    public Message send(String activity, String step, String[] data) throws Exception {
        return sendRequest(new ActivityRequest(user_login, user_password, idSesionEquipo, activity, step, data));
    }

    public void queue(String activity, String step, String[] data) {
        queueRequest(new ActivityRequest(user_login, user_password, idSesionEquipo, activity, step, data));
    }

    /** Sends the queued requests in one go. */
    public void flush() {
        sendQueue();
    }
}
