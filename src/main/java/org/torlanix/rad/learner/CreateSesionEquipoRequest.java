package org.torlanix.rad.learner;

import java.io.Serializable;

/** Makes a team session, with its students, in a group session. */
public class CreateSesionEquipoRequest implements Serializable {

    public String login, password, idSesion, nombre;
    public String[] alumnos;

    public CreateSesionEquipoRequest(String login, String password, String idSesion, String nombre, String[] alumnos) {
        this.login = login;
        this.password = password;
        this.idSesion = idSesion;
        this.nombre = nombre;
        this.alumnos = alumnos;
    }
}
