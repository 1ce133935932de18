package com.torvotia.descedit;

import java.awt.Component;
import java.awt.Frame;

/** The list of the scene's elements edited by a spaceEP. */
public class spaceEL extends editList {

    public spaceEL(Frame parent, Component toFocus, spaceEP eP) {
        super(toFocus, 5, 18, eP, new editTextField(parent, 8));
    }
}
