/*
 * Holds a java.awt.Font and hands it back unchanged, along with some shared plain 12-point fonts.
 */
package com.torvotia.file;

import java.awt.Font;

/** mjaFont wraps a java.awt.Font. */
public class mjaFont {

    public static final Font SansSerif = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font Serif = new Font("Serif", Font.PLAIN, 12);
    public static final Font Monospaced = new Font("Monospaced", Font.PLAIN, 12);
    /**
     * Font.SANS_SERIF names the "SansSerif" family, so this matches SansSerif in family, style and
     * size.
     */
    public static final Font AWTSansSerif = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    public static final Font AWTMono = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    private Font font;

    public mjaFont(Font font) {
        this.font = font;
    }

    /** style holds the AWT bits only: 1 bold, 2 italic. */
    public mjaFont(String name, int style, int size) {
        // The style is passed straight to Font, so 3 (1|2) gives bold italic.
        this(new Font(name, style, size));
    }

    public Font getAwtFont() {
        return font;
    }
}
