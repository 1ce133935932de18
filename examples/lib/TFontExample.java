package lib;

import com.torvotia.util.TFont;

import java.awt.Font;

/** A TFont from an AWT font, its table metrics and its text form. */
public class TFontExample {
    public static void main(String[] args) {
        TFont f = new TFont(new Font("Serif", Font.BOLD, 12));
        f.setUnderline(true);
        System.out.println(f + " ascent=" + f.getAscent() + " descent=" + f.getDescent()
                + " antialias=" + TFont.useAntialias(f));
        System.out.println("scaled x1.5: " + f.scale(1.5) + ", name: " + TFont.getNameFromString(f.toString()));
    }
}
