package org.torlanix.rad.common;

import java.io.Serializable;

/** The greeting a client sends to find the server's port. */
public class HelloRequest implements Serializable {
}
