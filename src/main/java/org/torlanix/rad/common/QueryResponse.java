package org.torlanix.rad.common;

/** The rows of a query (type 6). */
public class QueryResponse extends Message {

    private SqlResult values;

    public QueryResponse(SqlResult values) {
        super(6);
        this.values = values;
    }

    public SqlResult getValues() {
        return values;
    }
}
