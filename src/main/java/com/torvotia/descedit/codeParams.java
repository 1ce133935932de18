package com.torvotia.descedit;

import java.awt.Dimension;

/** What the applet code window edits: name, code base, sizes, codified, pop-up, LMS course and unit. */
class codeParams {
    boolean tolms, popUp, codified;
    String course = "", unit = "", name = "", codebase = ".";
    Dimension dim = new Dimension(0, 0), dimb = new Dimension(0, 0);
}
