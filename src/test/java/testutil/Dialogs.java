package testutil;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;

/** Answers modal dialogs as a person would, from another thread. */
public class Dialogs {

    /**
     * Answers the next dialogs in turn: a file dialog takes the path given; otherwise the button
     * of that label is pressed, or the text goes into the fields, a list takes its first item and
     * the first button is pressed.
     */
    public static void answer(String... values) {
        Thread t = new Thread(() -> {
            HashSet done = new HashSet();
            for (String v : values) {
                Dialog d = null;
                for (int i = 0; i < 400 && d == null; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && w.isShowing() && !done.contains(w)) d = (Dialog)w;
                    if (d == null) try { Thread.sleep(25); } catch (Exception e) { }
                }
                if (d == null) return;
                done.add(d);
                final Dialog D = d;
                // a person answers once the dialog is up and waiting; if it is still up, again
                for (int k = 0; k < 10 && D.isShowing(); k++) try {
                    Thread.sleep(200);
                    java.awt.EventQueue.invokeAndWait(() -> {
                        if (D instanceof java.awt.FileDialog) {
                            java.io.File f = new java.io.File(v);
                            ((java.awt.FileDialog)D).setDirectory(f.getParent() + java.io.File.separator);
                            ((java.awt.FileDialog)D).setFile(f.getName());
                            D.setVisible(false);
                            return;
                        }
                        Button named = null;
                        for (Component c : all(D))
                            if (c instanceof Button && ((Button)c).getLabel().equals(v)) named = (Button)c;
                        for (Component c : all(D)) {
                            if (named == null && c instanceof TextField) ((TextField)c).setText(v);
                            if (c instanceof List) ((List)c).select(0);
                        }
                        for (Component c : all(D))
                            if (c instanceof Button && (named == null || c == named)) {
                                c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
                                break;
                            }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Every component inside c, depth first. */
    public static java.util.List<Component> all(Container c) {
        java.util.List<Component> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container) l.addAll(all((Container)k));
        }
        return l;
    }
}
