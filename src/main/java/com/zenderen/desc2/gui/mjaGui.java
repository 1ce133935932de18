package com.zenderen.desc2.gui;

import com.torvotia.file.mjaFont;
import com.torvotia.gui.mjaColor;

import java.awt.Color;
import java.awt.Font;

/** The older names of the default font and of the contrast colour. */
public class mjaGui {

    public static final Font Courier = mjaFont.Monospaced;

    public static Color bestContrast(Color c) {
        return mjaColor.bestContrast(c);
    }
}
