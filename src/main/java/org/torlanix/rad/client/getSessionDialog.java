/*
 * Builds a modal dialog in which the user picks a session of their group and names the team's
 * students. The constructor asks the server for the group's sessions with the client's login,
 * password and group id, and lists each row as "group: name" in row order. It also fills the
 * student box with the user's name. "Aceptar" runs choose, which sends the chosen session's id,
 * the team name and the student lines to make the team session, then hides the dialog. Any server
 * error is shown in the status label, and the dialog stays open.
 */
package org.torlanix.rad.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import org.torlanix.rad.common.SqlResult;

/**
 * Lets the user pick a session of the user's group and name the students of the team (one per
 * line); "Aceptar" makes the team session for this client on the server.
 */
public class getSessionDialog extends Dialog {

    private Client client;
    private SqlResult sessions;
    private String idSesionEquipo;
    private String[] users;
    List list = new List(6);
    TextArea students = new TextArea(4, 30);
    Label status = new Label();

    public getSessionDialog(Client client) {
        super(new Frame(), "RAD sesión de equipo", true);
        this.client = client;
        try {
            // If this call fails, the list stays empty, so choose can never reach sessions with a
            // row index.
            sessions = client.executeSesionGrupo(client.getUserLogin(), client.getUserPassword(), client.getUserGroupID());
            for (int i = 0; sessions != null && i < sessions.size(); i++)
                list.add(sessions.get(i, "nombre_grupo") + ": " + sessions.get(i, "nombre"));
        } catch (Exception e) {
            status.setText(e.getMessage());
        }
        students.setText(client.getUserName());
        Button ok = new Button("Aceptar"), cancel = new Button("Cancelar");
        // Hiding the dialog ends the modal show. After Cancel, idSesionEquipo is still null, which
        // is how a caller tells a cancel from a success.
        ok.addActionListener(e -> choose());
        cancel.addActionListener(e -> setVisible(false));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { setVisible(false); }
            // Runs only when this dialog is disposed, not when it is hidden; it then disposes the
            // frame made as its owner in the constructor.
            public void windowClosed(WindowEvent e) { getOwner().dispose(); }
        });
        Panel center = new Panel(new BorderLayout());
        center.add("North", list);
        center.add("Center", new Label("Alumnos del equipo:"));
        center.add("South", students);
        Panel south = new Panel();
        south.add(ok);
        south.add(cancel);
        add("North", status);
        add("Center", center);
        add("South", south);
        pack();
    }

    void choose() {
        // List row i is sessions row i, because the list was filled in the same order.
        int i = list.getSelectedIndex();
        if (i < 0) {
            status.setText("Elija una sesión");
            return;
        }
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(students.getText(), "\n");
        while (st.hasMoreTokens()) {
            // Each line of the box is one student. Lines that are blank after trimming are
            // dropped, so "Ana\n\n Luis " gives {"Ana", "Luis"}.
            String s = st.nextToken().trim();
            if (s.length() > 0) v.addElement(s);
        }
        String[] a = new String[v.size()];
        v.copyInto(a);
        try {
            String[] info = client.executeCrearSesionEquipo(client.getUserLogin(), client.getUserPassword(),
                sessions.get(i, "id"), client.getNombreEquipo(), a);
            // The first field of the server's answer is the team session's id. The students are
            // kept only once the server has accepted the request.
            idSesionEquipo = info[0];
            users = a;
            setVisible(false);
        } catch (Exception e) {
            status.setText(e.getMessage());
        }
    }

    public String getIdSesionEquipo() {
        return idSesionEquipo;
    }

    public String[] getUsers() {
        return users;
    }
}
