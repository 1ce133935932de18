/*
 * Applet base class that keeps a list of other communicators, each added at most once, and pushes
 * change notices to them; subclasses report their state as attributes and react to notices in
 * changed.
 */
package org.sydavio.matem;

import java.applet.Applet;
import java.util.Vector;

public abstract class Communicator extends Applet {

    private Vector<Communicator> commV = new Vector<Communicator>();

    public abstract Attribute[] getState();

    public Communicator[] getRegistered() {
        Communicator vec[] = new Communicator[commV.size()];
        for (int i = 0; i < commV.size(); i++) {
            vec[i] = commV.elementAt(i);
        }
        return vec;
    }

    private boolean isRegistered(Communicator v) {
        return commV.contains(v);
    }

    public void addCommunicator(Communicator v) {
        if (!isRegistered(v)) commV.addElement(v);
    }

    public void sendChanges() {
        /** send message to all communicators */
        for (int i = 0; i < commV.size(); i++) {
            Communicator c = commV.elementAt(i);
            // Each receiver is handed this sender, so it can read the sender's getState back.
            c.changed(this);
        }
    }

    public abstract void changed(Communicator vc);
}
