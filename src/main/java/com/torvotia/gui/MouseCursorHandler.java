package com.torvotia.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The cursor of an editor: wait while it works, the hand in help mode, where a click on a
 * component shows its explanation (from the Explainer) and ends help mode.
 */
public class MouseCursorHandler extends MouseAdapter {

    private Component C;
    private Explainer ex;

    public MouseCursorHandler(Component C, Explainer ex) {
        this.C = C;
        this.ex = ex;
    }

    /** Help mode is the hand cursor on the component; a field's explanation also ends it. */
    public boolean isHand() { return C.getCursor().getType() == Cursor.HAND_CURSOR; }

    public void setWait() { C.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }

    public void setNull() {
        C.setCursor(null);
    }

    public void setHand() {
        C.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        if (!isHand()) return;
        mjaText.show(ex.getExplLabel(e), ex.getExplLabel(e) + ": " + ex.getExplanation(e));
        // help mode ends after the click, so the component does not act on it
        javax.swing.Timer t = new javax.swing.Timer(300, a -> setNull());
        t.setRepeats(false);
        t.start();
    }
}
