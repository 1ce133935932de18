package com.torvotia.file;

import java.awt.Font;

/** mjaFont wraps a java.awt.Font. */
public class mjaFont {

    private Font font;

    public mjaFont(Font font) {
        this.font = font;
    }

    /** style holds the AWT bits only: 1 bold, 2 italic. */
    public mjaFont(String name, int style, int size) {
        this(new Font(name, style, size));
    }

    public Font getAwtFont() {
        return font;
    }
}
