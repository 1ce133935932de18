package org.torlanix.rad.common;

/** The server's answer when a request failed (type 0). */
public class ExceptionResponse extends Message {

    private String message;

    public ExceptionResponse(String message) {
        super(0);
        this.message = message;
    }

    public String getExceptionMessage() {
        return message;
    }
}
