package org.torlanix.rad.common;

import java.io.Serializable;

/** SQL for the server to run for a user. */
public class QueryRequest implements Serializable {

    public String login, password, sql;

    public QueryRequest(String login, String password, String sql) {
        this.login = login;
        this.password = password;
        this.sql = sql;
    }
}
