package org.torlanix.rad.client;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Small dialogs that ask the user for one value. */
public class util {

    /** The labels of the user and password fields. */
    public static String[] names = {"usuario", "contraseña"};

    /**
     * A modal dialog asking for one value; kind 1 hides what is typed. null when cancelled.
     */
    public static String getInfo(int kind, String title, String label, String defaultValue) {
        final Dialog d = new Dialog(new Frame(), title, true);
        final TextField tf = new TextField(defaultValue == null ? "" : defaultValue, 20);
        final String[] result = new String[1];
        if (kind == 1) tf.setEchoChar('*');
        Button ok = new Button("Aceptar"), cancel = new Button("Cancelar");
        ok.addActionListener(e -> { result[0] = tf.getText(); d.dispose(); });
        tf.addActionListener(e -> { result[0] = tf.getText(); d.dispose(); });
        cancel.addActionListener(e -> d.dispose());
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { d.dispose(); }
        });
        Panel fields = new Panel(new GridLayout(1, 2));
        fields.add(new Label(label));
        fields.add(tf);
        Panel buttons = new Panel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        d.add("Center", fields);
        d.add("South", buttons);
        d.pack();
        d.setVisible(true);
        ((Frame)d.getOwner()).dispose();
        return result[0];
    }
}
