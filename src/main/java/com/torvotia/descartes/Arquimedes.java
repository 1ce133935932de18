package com.torvotia.descartes;

import com.torvotia.textedit.EditorCanvas;

/** A scene with an editing canvas above its spaces, where its text is written. */
public class Arquimedes extends Descartes {

    private EditorCanvas EC;

    synchronized void build() {
        super.build();
        if (EC == null) EC = new EditorCanvas();
        EC.setPreferredSize(new java.awt.Dimension(getWidth(), Math.max(60, getHeight() / 3)));
        main.add("North", EC);
        validate();
    }

    public String getAppliedCode() {
        return super.getAppliedCode().replace("\"Descartes.class\"", "\"Arquimedes.class\"").replace("Descartes3.jar", "Arquimedes.jar");
    }

    public EditorCanvas getEC() {
        return EC;
    }
}
