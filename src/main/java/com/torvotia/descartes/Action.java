package com.torvotia.descartes;

import com.torvotia.lang.translator;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.net.URL;

/**
 * What a control, an event or a program does with its parameter: calculate (runs its lines),
 * open a URL through the host, initialize the scene, open a scene in place of this one, clear
 * the traces, show a message, animate (start or stop the animation).
 */
public class Action {

    public static final int[] actions = {195, 219, 213, 100, 39, 132, 273};

    /** The action whose word is word, or -1. */
    public static int parse(String word) {
        for (int i = 0; i < actions.length; i++)
            if (translator.equals(word, actions[i])) return actions[i];
        return -1;
    }

    /** Runs an action; msgloc places a message (0 centre, 1 top, 2 bottom, 3 left, 4 right). */
    public static void execute(Descartes D, int action, String param, int msgloc) {
        try {
            switch (action) {
                case 195: D.processExpression(param); break;
                case 219: D.getAppletContext().showDocument(new URL(D.getDocumentBase(), param.trim()), "_blank"); break;
                case 213: D.reinit(); break;
                case 100: D.runScene(param.trim(), "_self"); break;
                case 39: D.clear(); break;
                case 132: message(D, param, msgloc); break;
                case 273: D.toggleAnimation(); break;
            }
        } catch (Exception e) {
            System.out.println("Action " + action + ": " + e);
        }
    }

    static void message(Descartes D, String text, int msgloc) {
        Frame owner = new Frame();
        final Dialog d = new Dialog(owner, "", false);
        TextArea ta = new TextArea(text, Math.min(8, text.split("\n").length + 1), 40, TextArea.SCROLLBARS_NONE);
        ta.setEditable(false);
        Button ok = new Button("Ok");
        ok.addActionListener(e -> { d.dispose(); owner.dispose(); });
        d.add("Center", ta);
        d.add("South", ok);
        d.pack();
        Point o = D.isShowing() ? D.getLocationOnScreen() : new Point(0, 0);
        Dimension s = D.getSize(), m = d.getSize();
        int x = o.x + (s.width - m.width) / 2, y = o.y + (s.height - m.height) / 2;
        if (msgloc == 1) y = o.y;
        if (msgloc == 2) y = o.y + s.height - m.height;
        if (msgloc == 3) x = o.x;
        if (msgloc == 4) x = o.x + s.width - m.width;
        d.setLocation(x, y);
        d.setVisible(true);
    }
}
