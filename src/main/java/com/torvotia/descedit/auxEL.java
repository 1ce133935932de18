package com.torvotia.descedit;

import java.awt.Component;
import java.awt.Frame;

/** The list of the scene's elements edited by a auxEP. */
public class auxEL extends editList {

    public auxEL(Frame parent, Component toFocus, auxEP eP) {
        super(toFocus, 5, 18, eP, new editTextField(parent, 8));
    }
}
