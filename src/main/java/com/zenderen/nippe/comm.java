package com.zenderen.nippe;

import java.applet.Applet;

/** A channel from an applet to another one of its page, found by name in its applet context. */
public class comm {

    private Applet owner;
    private AbstractNippe target;

    public comm(Applet owner) {
        this.owner = owner;
    }

    /** True when an applet of the framework with that name is in the page. */
    public boolean openCommTo(String name) {
        Applet A = owner.getAppletContext().getApplet(name);
        target = (A instanceof AbstractNippe) ? (AbstractNippe)A : null;
        return target != null;
    }

    public String getInfo(String name, String args) {
        return target == null ? "" : target.getInfo(name, args);
    }

    public void doAction(String action, String args) {
        if (target != null) target.doAction(action, args);
    }
}
