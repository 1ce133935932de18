package org.torlanix.rad.common;

/** The user's fields in the order of Client.usr_id..usr_correo_e; empty when not allowed (type 4). */
public class UserDataResponse extends Message {

    private String[] userData;

    public UserDataResponse(String[] userData) {
        super(4);
        this.userData = userData;
    }

    public String[] getUserData() {
        return userData;
    }
}
