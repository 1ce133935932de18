/*
 * Holds a font description with bold, italic, underline and overline flags, builds the matching
 * mjaFont from the bold and italic bits only, and classifies the name into one of three families.
 * The family and the size together select a row in a per-family table, which getAscent, getDescent
 * and useAntialias read instead of real font metrics. toString and getNameFromString form a text
 * round trip for the name, and the static setAntialias methods configure a Graphics2D according to
 * useAntialias.
 */
package com.torvotia.util;

import com.torvotia.file.mjaFont;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** TFont wraps a mjaFont and adds underline and overline flags,
 * and provides some convenience methods.
 * <p>
 * Ascent and descent are not taken from the font metrics but
 * from fixed tables indexed by the font size.
 */
public class TFont {

    /**
     * Maps MS-like ascent and descent for Serif
     */
    private int[][] AD_MS_Serif = { {0, 0}, {1, 0}, {2, 0}, {3, 1}, {4, 1},
            {4, 1}, {5, 1}, {6, 2}, {8, 2}, {10, 2}, {10, 2}, {11, 3},
            {12, 3}, {12, 3}, {13, 3}, {13, 4}, {15, 4}, {15, 4}, {16, 4},
            {16, 5}, {17, 5}, {18, 5}, {20, 5}, {20, 6}, {21, 6}, {23, 6},
            {23, 6}, {24, 7}, {26, 7}, {26, 7}, {27, 7}, {28, 7}, {28, 8},
            {29, 8}, {31, 8}, {32, 8}, {32, 9}, {33, 9}, {34, 9}, {34, 9},
            {36, 10}, {37, 10}, {38, 10}, {39, 10}, {40, 11}, {41, 11},
            {42, 11}, {42, 11}, {43, 12}, {44, 12}, {45, 12}, {45, 12},
            {47, 13}, {48, 13}, {48, 13}, {49, 13}, {50, 14}, {51, 14},
            {53, 14}, {53, 14}, {54, 14}, {54, 15}, {55, 15}, {56, 15},
            {58, 15}, {58, 16}, {59, 16}, {60, 16}, {61, 16}, {61, 17},
            {63, 17}, {64, 17}, {64, 17}, {65, 18}, {66, 18}, {67, 18},
            {68, 18}, {69, 19}, {70, 19}, {71, 19}, {71, 19}, };

    /**
     * Maps MS-like ascent and descent for SansSerif
     */
    private int[][] AD_MS_SansSerif = { {0, 0}, {1, 0}, {2, 0}, {3, 1},
            {4, 1}, {5, 1}, {5, 1}, {6, 1}, {8, 2}, {9, 3}, {10, 3}, {11, 3},
            {12, 3}, {13, 3}, {13, 3}, {14, 3}, {15, 3}, {15, 4},
            {17, 4}, {18, 4}, {19, 4}, {19, 5}, {20, 5}, {21, 5},
            {21, 6}, {23, 5}, {25, 6}, {26, 6}, {26, 6}, {27, 6},
            {28, 7}, {28, 7}, {29, 7}, {31, 7}, {32, 7}, {32, 8},
            {33, 8}, {34, 8}, {34, 9}, {35, 9}, {36, 9}, {38, 9},
            {38, 9}, {39, 10}, {40, 10}, {40, 10}, {42, 10}, {43, 10},
            {45, 10}, {45, 11}, {46, 11}, {47, 11}, {48, 12},
            {48, 12}, {49, 12}, {51, 12}, {52, 13}, {52, 13},
            {53, 13}, {53, 13}, {54, 13}, {55, 13}, {56, 13},
            {57, 14}, {58, 14}, {59, 14}, {60, 14}, {60, 15},
            {61, 15}, {62, 15}, {63, 16}, {64, 16}, {65, 16},
            {66, 16}, {66, 16}, {67, 16}, {68, 16},
            {70, 17}, {70, 17}, {71, 17}, {72, 17}, };

    /**
     * Maps MS-like ascent and descent for Monospaced
     */
    private int[][] AD_MS_Monospaced = { {0, 0}, {1, 0}, {2, 0}, {3, 1},
            {3, 1}, {4, 2}, {5, 2}, {6, 2}, {6, 2}, {9, 3}, {9, 3}, {11, 3},
            {12, 3}, {12, 4}, {13, 4}, {13, 4}, {14, 4}, {15, 5}, {15, 5},
            {16, 5}, {17, 5}, {17, 6}, {18, 6}, {19, 6}, {20, 7}, {22, 7},
            {22, 7}, {23, 7}, {23, 8}, {24, 8}, {25, 8}, {25, 8}, {27, 9},
            {27, 9}, {28, 9}, {29, 10}, {29, 10}, {29, 10}, {30, 10},
            {31, 11}, {31, 11}, {33, 11}, {33, 12}, {34, 12}, {35, 12},
            {35, 12}, {36, 13}, {37, 13}, {37, 13}, {38, 13}, {39, 14},
            {42, 14}, {43, 14}, {43, 15}, {44, 15}, {45, 15}, {45, 15},
            {46, 16}, {46, 16}, {47, 16}, {49, 16}, {49, 17}, {50, 17},
            {51, 17}, {51, 18}, {52, 18}, {53, 18}, {53, 18}, {54, 19},
            {55, 19}, {56, 19}, {57, 19}, {57, 20}, {58, 20}, {59, 20},
            {59, 21}, {60, 21}, {60, 21}, {62, 21}, {63, 22}, {63, 22}, };

    /**
     * Family codes stored in type and returned by getType; getAD switches on them to pick a table.
     */
    public static final int MONO = 0;

    public static final int SERIF = 1;

    public static final int SANSSERIF = 2;

    private String name;

    private boolean bold;

    private boolean italic;

    private boolean underline;

    private boolean overline;

    private int size;

    /**
     * Built once in the main constructor from name, size and the bold and italic bits; the setters
     * below leave it as it was.
     */
    private mjaFont font;

    /**
     * Family code from getType(name), fixed at construction; setName does not recompute it.
     */
    private int type;

    /**
     * Markers shared by toString and getNameFromString; getNameFromString relies on the leading
     * space of s_style to find where the name ends.
     */
    private final static String s_name = "name:";

    private final static String s_style = " style:";

    private final static String s_size = " size:";


    public TFont(Font gfont){
    	// Wraps the AWT font first, then reads its name, style and size back out through the
    	// mjaFont constructor.
    	this(new mjaFont(gfont));
    }

    public TFont(mjaFont r_font) {
        // An AWT style holds only bold (1) and italic (2), so a font built here never has
        // underline or overline set.
        this(r_font.getAwtFont().getName(), r_font.getAwtFont().getStyle(), r_font.getAwtFont().getSize());
    }

    public TFont(String name, int style, int size) {
        // Each flag is one bit of style; for example style 5 gives bold and underline, with italic
        // and overline false.
        this(name, (style & 1) == 1, (style & 2) == 2, (style & 4) == 4,
                (style & 8) == 8, size);
    }

    public TFont(String name, boolean bold, boolean italic, boolean underline,
            boolean overline, int size) {
        this.name = name;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.overline = overline;
        this.size = size;
        // Only bold and italic reach the mjaFont, as AWT style bits 1 and 2; underline and
        // overline live only in the flags here.
        int b = (bold ? 1 : 0), i = (italic ? 2 : 0);
        font = new mjaFont(name, b + i, size);
        type = getType(name);
    }

    public TFont scale(double factor) {
        // Returns a new font; size is rounded to the nearest int, so 11 scaled by 1.5 gives 16.5,
        // which rounds to 17.
        return new TFont(name, bold, italic, underline, overline, (int) Math
                .round(factor * size));
    }

    public int getAscent() {
        return getAD(0);
    }

    public int getDescent() {
        return getAD(1);
    }

    public static int getType(String name) {
        // Known aliases map to their family; any other name, such as Dialog, falls back to MONO
        // like the monospaced names.
        if ("SansSerif".equals(name) || "Helvetica".equals(name)
                || "Arial".equals(name))
            return TFont.SANSSERIF;
        if ("Serif".equals(name) || "TimesRoman".equals(name)
                || "Times New Roman".equals(name))
            return TFont.SERIF;

        if ("Monospaced".equals(name) || "Courier".equals(name)
                || "Courier New".equals(name))
            return TFont.MONO;
        return TFont.MONO;
    }

    /**
     * Reads column i (0 ascent, 1 descent) of the row for size in the current family's table, so
     * Serif at size 12 gives row {12, 3}. size must be a valid row index, or the array access
     * throws ArrayIndexOutOfBoundsException.
     */
    private int getAD(int i) {
        switch (type) {
        case TFont.MONO:
            return AD_MS_Monospaced[size][i];
        case TFont.SERIF:
            return AD_MS_Serif[size][i];
        case TFont.SANSSERIF:
            return AD_MS_SansSerif[size][i];
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String string) {
        name = string;
    }

    public boolean isMonospaced() {
        return type == MONO;
    }

    public boolean isSerif() {
        return type == SERIF;
    }

    public boolean isSansSerif() {
        return type == SANSSERIF;
    }

    /**
     * Returns the style bits: 1 bold, 2 italic, 4 underline, 8 overline
     */
    public int getStyle() {
        // Bold and overline give 1 + 8 = 9; this uses the same bit layout as the (name, style,
        // size) constructor.
        int s = 0;
        if (bold)
            s++;
        if (italic)
            s += 2;
        if (underline)
            s += 4;
        if (overline)
            s += 8;
        return s;
    }

    /**
     * ONLY returns in the format required for a java.awt.Font
     * (i.e. overline and underline are "cut off")
     */
    public int getFontStyle() {
        // For example 13 (bold, underline, overline) becomes 1, plain bold.
        return getStyle() & 3;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        // Changes the size used by getAscent, getDescent, scale and toString, but the mjaFont
        // keeps the size it was built with.
        this.size = size;
    }

    public mjaFont getMjaFont() {
        return font;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        // Only the flag changes; getStyle reflects it, getMjaFont does not.
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isOverline() {
        return overline;
    }

    public void setOverline(boolean overline) {
        this.overline = overline;
    }

    public TFont cloneTFont() {
        // Goes through the main constructor, so the copy gets its own mjaFont and a type
        // recomputed from the current name.
        return new TFont(name, bold, italic, underline, overline, size);
    }

    /**
     * Outputs the font as name, style and size
     */
    public String toString() {
        // Style is the full four-bit value, giving for example name:Serif style:5 size:12 for bold
        // underlined 12-point Serif.
        return s_name + name + s_style + getStyle() + s_size + size;
    }

    /**
     * Returns the font name from a string in the format of toString
     */
    public static String getNameFromString(String in) {
        int start, end;
        String ret;
        // Both markers are found by their first occurrence; the name is the text between the end
        // of name: and the start of style:.
        start = in.indexOf(s_name);
        end = in.indexOf(s_style);
        // If either marker is absent the result is empty; for name:Serif style:5 size:12, start
        // moves past name: to the S and the result is Serif.
        if ((start >= 0) && (end >= 0)) {
            start += s_name.length();
            ret = in.substring(start, end);
        } else
            ret = "";

        return ret;
    }

    public static void setAntialias(Graphics2D g, TFont font) {
        // Lets the font decide via useAntialias which of the two hint sets below is applied.
        setAntialias(g, useAntialias(font));
    }

    public static void setAntialias(Graphics2D g, boolean bool) {
        if (bool) {
            // Both branches set the same round stroke and quality hints; they differ only in text
            // and shape antialiasing, on here and off below.
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
        } else {
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
        }
    }

    public static boolean useAntialias(TFont font) {
        // Bold or italic always antialias, then Serif always, SansSerif only above a combined
        // ascent plus descent of 20, and MONO, which includes unknown names, never.
        if ((font.isItalic()) || (font.isBold())) {
            return true;
        } else if (font.isSerif()) {
            return true;
        } else if (font.isSansSerif()) {
            // SansSerif at size 12 has row {12, 3}, 15 in total, so no antialiasing; at size 18
            // the row {17, 4} gives 21, so it is on.
            return (font.getAscent() + font.getDescent()) > 20;
        } else
            return false;
    }
}
