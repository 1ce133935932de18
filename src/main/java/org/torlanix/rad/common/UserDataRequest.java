package org.torlanix.rad.common;

import java.io.Serializable;

/** Asks for the data of a user, given the login and the password. */
public class UserDataRequest implements Serializable {

    public String login, password;

    public UserDataRequest(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
