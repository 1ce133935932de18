package org.torlanix.rad.learner;

import org.torlanix.rad.common.Message;

/** The team session made: its id, its name and its group session (type 24). */
public class CreateSesionEquipoResponse extends Message {

    private String[] info;

    public CreateSesionEquipoResponse(String[] info) {
        super(24);
        this.info = info;
    }

    public String[] getInfo() {
        return info;
    }
}
