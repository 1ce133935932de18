package com.torvotia.gui;

import java.awt.event.MouseEvent;

/** A window that explains what is clicked in help mode. */
public interface Explainer {

    public String getExplLabel(MouseEvent me);

    public String getExplanation(MouseEvent me);
}
