package org.torlanix.rad.common;

import java.io.Serializable;

/** A reply of the server; its type code tells what it is (2 is a hello accepted). */
public class Message implements Serializable {

    private int type;

    public Message(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
