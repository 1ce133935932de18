package com.torvotia.descedit;

import java.awt.Component;
import java.awt.Frame;

/** The list of the scene's elements edited by a graphR3EP. */
public class graphR3EL extends editList {

    public graphR3EL(Frame parent, Component toFocus, graphR3EP eP) {
        super(toFocus, 5, 18, eP, new editTextField(parent, 8));
    }
}
