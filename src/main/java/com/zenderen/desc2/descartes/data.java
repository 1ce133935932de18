/*
 * Builds static word tables once, when the class loads. For each of five languages, newName maps
 * an older key number to the word that translator gives for the newer key paired with it. getValue
 * and equals match an attribute name either by that word or by translator.equals on the newer key.
 * Colour names come in two lists, and parseColor accepts both before falling back to
 * translator.ParseColor.
 */
package com.zenderen.desc2.descartes;

import com.torvotia.lang.translator;

import java.awt.Color;

import org.sydavio.matem.Attribute;

/**
 * The older word table of Control and Param: the same words as com.torvotia.lang.data under
 * the older key numbers (newKey gives the one for each), indexed by language.
 */
public class data {

    /**
     * Pairs of {older key, newer key}; newKey searches them in order, and a key that is not listed
     * maps to itself.
     */
    private static final int[][] keys = {{4, 4}, {5, 18}, {7, 20}, {9, 22}, {10, 23}, {13, 26}, {16, 29}, {17, 30},
        {40, 40}, {41, 41}, {42, 42}, {49, 49}, {50, 50}, {51, 51}, {52, 52}, {53, 53}, {54, 54}, {55, 55}, {58, 58},
        {60, 60}, {63, 63}, {92, 93}, {106, 108}, {107, 109}, {114, 116}, {125, 127}};
    /**
     * Language 0 gets the es list and languages 1 to 4 share the en list.
     */
    public static final String[][] colorName = new String[5][];
    /**
     * Indexed by older key, up to 125; slots not filled in the static block stay null.
     */
    public static final String[][] newName = new String[5][126];
    public static final int[] regix = {51, 50, 52, 53, 54};
    private static final Color[] colors = {Color.black, Color.white, Color.red, Color.green, Color.blue, Color.yellow,
        Color.cyan, Color.magenta, Color.gray, Color.orange, Color.pink};

    static {
        String[] es = {"negro", "blanco", "rojo", "verde", "azul", "amarillo", "cian", "magenta", "gris", "naranja", "rosa"};
        String[] en = {"black", "white", "red", "green", "blue", "yellow", "cyan", "magenta", "gray", "orange", "pink"};
        // This translator is used only to read words; its applet answers every parameter with
        // null.
        translator T = new translator(new java.applet.Applet() {
            public String getParameter(String n) { return null; }
        });
        for (int l = 0; l < 5; l++) {
            // The language must be set before getTr so that each row gets that language's words.
            T.setActiveLanguage(l);
            colorName[l] = l == 0 ? es : en;
            for (int i = 0; i < keys.length; i++) newName[l][keys[i][0]] = T.getTr(keys[i][1]);
            // Slots 20 and 25 are not older keys in the table, so they are filled only here, from
            // colour names 4 and 2 of the language's list.
            newName[l][20] = colorName[l][4];
            newName[l][25] = colorName[l][2];
        }
    }

    private static int newKey(int key) {
        for (int i = 0; i < keys.length; i++) if (keys[i][0] == key) return keys[i][1];
        return key;
    }

    public static String getValue(int lang, Attribute[] A, int key) {
        return getValue(lang, A, key, "");
    }

    /** The value of the attribute named by the word for key, in any language. */
    public static String getValue(int lang, Attribute[] A, int key, String dflt) {
        for (int i = 0; i < A.length; i++)
            if (A[i].name.equals(newName[lang][key]) || translator.equals(A[i].name, newKey(key))) return A[i].value;
        return dflt;
    }

    public static Color parseColor(String s, Color current, Color fallback) {
        // Only rows 0 and 1 are checked, compared trimmed and ignoring case; rows 2 to 4 share the
        // en list, so both lists are covered.
        for (int l = 0; s != null && l < 2; l++)
            for (int i = 0; i < colors.length; i++) if (colorName[l][i].equalsIgnoreCase(s.trim())) return colors[i];
        return translator.ParseColor(s, current, fallback);
    }

    /** " name=value" in the language; nothing when the value is the default. */
    public static String toString(String defParam, int lang, int key, String value, String dflt) {
        // Nothing is written for a null value or one equal to dflt.
        return value == null || value.equals(dflt) ? "" : toString(defParam, lang, key, value);
    }

    public static String toString(String defParam, int lang, int key, String value) {
        // The leading space lets the pieces be concatenated directly.
        return " " + newName[lang][key] + "=" + value;
    }

    public static boolean equals(String word, int key) {
        return translator.equals(word, newKey(key));
    }

    public static int getIndex(int[] keys, int lang, String word, int dflt) {
        // Returns the matching key itself, not its position: with keys {4,5} and a word matching
        // key 5 it gives 5. The parameter hides the static table of the same name.
        for (int i = 0; i < keys.length; i++) if (equals(word, keys[i])) return keys[i];
        return dflt;
    }

    public static boolean isNotFalse(String s) {
        return translator.isNotFalse(s);
    }

    public static String booleanName(int lang, boolean b) {
        // true gives the language's word for key 4, and false is always "no" in every language.
        return b ? newName[lang][4] : "no";
    }
}
