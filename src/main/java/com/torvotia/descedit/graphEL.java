package com.torvotia.descedit;

import java.awt.Component;
import java.awt.Frame;

/** The list of the scene's elements edited by a graphEP. */
public class graphEL extends editList {

    public graphEL(Frame parent, Component toFocus, graphEP eP) {
        super(toFocus, 5, 18, eP, new editTextField(parent, 8));
    }
}
