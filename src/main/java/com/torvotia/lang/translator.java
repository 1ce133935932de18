package com.torvotia.lang;

import com.torvotia.gui.mjaColor;

import java.applet.Applet;
import java.awt.Color;

import org.sydavio.matem.Attribute;

/**
 * One language's view of the words in data. A word is matched against a key in any of the
 * languages, so a scene written in one language reads in all of them.
 */
public class translator {

    public static final int languages = 5;
    private static final String[] codes = {"es", "en", "ca", "eu", "gl"};

    private int lang = 0;

    /** In the language the applet's "language" parameter names (a code or a name); Spanish if none. */
    public translator(Applet A) {
        String l = A.getParameter("language");
        for (int i = 0; l != null && i < languages; i++)
            if (l.trim().equalsIgnoreCase(codes[i]) || l.trim().equalsIgnoreCase(data.word(0, i))) lang = i;
    }

    public String getTr(int key) {
        String w = data.word(key, lang);
        return w == null ? "?" + key : w;
    }

    public int getActiveLanguage() { return lang; }

    public void setActiveLanguage(int lang) {
        if (lang >= 0 && lang < languages) this.lang = lang;
    }

    public String getLanguageName(int i) { return data.word(0, i); }

    /** Whether word is the word for key in some language. */
    public static boolean equals(String word, int key) {
        if (word == null) return false;
        for (int i = 0; i < languages; i++) {
            String w = data.word(key, i);
            if (w != null && w.equalsIgnoreCase(word.trim())) return true;
        }
        return false;
    }

    /** The key among keys whose word is word, or dflt. */
    public int getIndex(int[] keys, String word, int dflt) {
        for (int i = 0; i < keys.length; i++)
            if (equals(word, keys[i])) return keys[i];
        return dflt;
    }

    /** The value of the attribute named by the word for key, in any language; "" if none. */
    public String getValue(Attribute[] a, int key) {
        for (int i = 0; a != null && i < a.length; i++)
            if (equals(a[i].name, key)) return a[i].value;
        return "";
    }

    private static final String[] yes = {"true", "1", "sí", "si", "yes", "bai"};
    private static final String[] no = {"false", "0", "no", "ez", "non"};

    private static boolean among(String s, String[] l) {
        for (int i = 0; s != null && i < l.length; i++)
            if (l[i].equalsIgnoreCase(s.trim())) return true;
        return false;
    }

    public static boolean isTrue(String s) { return among(s, yes); }

    /** dflt when s is empty. */
    public static boolean isTrue(String s, boolean dflt) {
        return (s == null || s.trim().length() == 0) ? dflt : isTrue(s);
    }

    public static boolean isNotFalse(String s) { return !among(s, no); }

    /** 1 left, 2 centre, 3 right; dflt for anything else. */
    public static int parseAlign(String s, int dflt) {
        if (s == null) return dflt;
        s = s.trim().toLowerCase();
        if (s.equals("1") || s.equals("left") || s.equals("izquierda") || s.equals("esquerra") || s.equals("ezkerra") || s.equals("esquerda")) return 1;
        if (s.equals("2") || s.equals("center") || s.equals("centro") || s.equals("centre") || s.equals("erdia")) return 2;
        if (s.equals("3") || s.equals("right") || s.equals("derecha") || s.equals("dreta") || s.equals("eskuina") || s.equals("dereita")) return 3;
        return dflt;
    }

    /** 1 when the text shrinks to fit its box, 0 when it keeps its size; dflt when s is empty. */
    public static int parseAdjust(String s, int dflt) {
        if (s == null || s.trim().length() == 0) return dflt;
        return isNotFalse(s) ? 1 : 0;
    }

    private static final String[] colorNames = {
        "black", "negro", "white", "blanco", "red", "rojo", "green", "verde", "blue", "azul",
        "yellow", "amarillo", "cyan", "cian", "magenta", "magenta", "gray", "gris",
        "orange", "naranja", "pink", "rosa", "lightgray", "grisclaro", "darkgray", "grisoscuro"};
    private static final Color[] colors = {
        Color.black, Color.white, Color.red, Color.green, Color.blue, Color.yellow, Color.cyan,
        Color.magenta, Color.gray, Color.orange, Color.pink, Color.lightGray, Color.darkGray};

    /**
     * A colour by name (English or Spanish) or as hex "rrggbb" (with or without "#"); current
     * when spec is empty, fallback when it does not parse.
     */
    public static Color ParseColor(String spec, Color current, Color fallback) {
        if (spec == null || spec.trim().length() == 0) return current;
        String s = spec.trim().toLowerCase();
        for (int i = 0; i < colorNames.length; i++)
            if (colorNames[i].equals(s)) return colors[i / 2];
        if (s.startsWith("#")) s = s.substring(1);
        try {
            if (s.length() == 6) return new Color(Integer.parseInt(s, 16));
        } catch (NumberFormatException e) {
        }
        return fallback;
    }

    /** Like ParseColor, and also "(r,g,b[,a])" with expressions from 0 to 1. */
    public mjaColor parseColor(String spec, mjaColor current, mjaColor fallback) {
        if (spec == null || spec.trim().length() == 0) return current;
        mjaColor m = mjaColor.parse(spec);
        if (m != null) return m;
        Color c = ParseColor(spec, null, null);
        return c == null ? fallback : new mjaColor(c);
    }

    /** The place of a message: its index in data.msglocs (0 the centre). */
    public int parseLocation(String s) {
        for (int i = 0; i < data.msglocs.length; i++)
            if (equals(s, data.msglocs[i])) return i;
        return 0;
    }
}
