/*
 * Checks that translator matches parameter words in any of its languages and reads truth values,
 * alignments and colors, and that BasicStr formats and parses numbers, tokens and fonts. Where a
 * translator instance is needed, it is built on an anonymous Applet whose getParameter returns a
 * fixed value, null or "en", so no page is involved.
 */
package com.torvotia.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;

import org.junit.jupiter.api.Test;
import org.sydavio.matem.Attribute;

import com.torvotia.util.BasicStr;

/** The words and the string helpers every applet reads its params with. */
class translatorTest {

    @Test
    void wordsMatchInAnyLanguage() {
        // A word matches an entry index in any language: both "Scale" and "eskala" match entry 18,
        // while "escala" does not match entry 72.
        assertTrue(translator.equals("Scale", 18));
        assertTrue(translator.equals("eskala", 18));
        assertFalse(translator.equals("escala", 72));
        // getIndex returns the matching value taken from the array, not its position: for "north"
        // it gives 50, with 51 as the default.
        int[] regions = {51, 50, 52};
        assertEquals(50, new translator(new java.applet.Applet() {
            public String getParameter(String n) { return null; }
        }).getIndex(regions, "north", 51));
        assertEquals("tipo", Attribute.getValue(Attribute.parse("type=tipo"), "type"));
    }

    @Test
    void truthsAlignsAndColors() {
        // An accented "Sí" counts as true. Empty text is false unless a true default is passed,
        // while isNotFalse treats empty text as true and "no" as false.
        assertTrue(translator.isTrue("Sí"));
        assertFalse(translator.isTrue(""));
        assertTrue(translator.isTrue("", true));
        assertTrue(translator.isNotFalse(""));
        assertFalse(translator.isNotFalse("no"));
        // "derecha" gives 3, and an unknown word falls back to the default 2.
        assertEquals(3, translator.parseAlign("derecha", 2));
        assertEquals(2, translator.parseAlign("raro", 2));
        // getParameter answers "en" for every name, so getTr(20) gives the English "name".
        translator T = new translator(new java.applet.Applet() {
            public String getParameter(String n) { return "en"; }
        });
        assertEquals("name", T.getTr(20));
        // ParseColor reads a color name or "#RRGGBB". Unreadable text gives the third argument and
        // empty text gives the second.
        assertEquals(Color.red, T.ParseColor("rojo", Color.black, Color.blue));
        assertEquals(new Color(0x102030), T.ParseColor("#102030", Color.black, Color.blue));
        assertEquals(Color.blue, T.ParseColor("zz", Color.black, Color.blue));
        assertEquals(Color.black, T.ParseColor("", Color.black, Color.blue));
    }

    @Test
    void numbersAndFonts() {
        // With the flag false, trailing zeros are dropped, so 75.0 prints as "75"; with it true
        // they are kept, as in "0.50". A fourth argument sets the decimal separator, and -0.001
        // rounded to one place prints as "0" with no sign.
        assertEquals("3.14", BasicStr.DoubleToString(3.14159, 2, false));
        assertEquals("75", BasicStr.DoubleToString(75.0, 1, false));
        assertEquals("0.50", BasicStr.DoubleToString(0.5, 2, true));
        assertEquals("0,5", BasicStr.DoubleToString(0.5, 3, false, ","));
        assertEquals("0", BasicStr.DoubleToString(-0.001, 1, false));
        // The integer is padded with leading zeros to the given width.
        assertEquals("07", BasicStr.IntegerToString(7, 2));
        // Blank text gives the second argument and unreadable text gives the third.
        assertEquals(5, BasicStr.parseInteger(" ", 5, 6));
        assertEquals(6, BasicStr.parseInteger("x", 5, 6));
        // A comma is accepted as the decimal separator.
        assertEquals(2.5, BasicStr.parseDouble("2,5"));
        // The outer parentheses are removed and the text is split only at commas outside nested
        // parentheses and quotes.
        assertArrayEquals(new String[] {"f(1,2)", "'a,b'"}, BasicStr.getTokens("(f(1,2),'a,b')"));
        Font d = new Font("Serif", Font.PLAIN, 12);
        // parseGeneralFont keeps the default's family when given only style and size. parseFont
        // returns the default object itself for that input and needs family, style and size.
        assertEquals(new Font("Serif", Font.BOLD, 20), BasicStr.parseGeneralFont("BOLD,20", d));
        assertSame(d, BasicStr.parseFont("BOLD,20", d));
        assertEquals(new Font("Monospaced", Font.ITALIC, 9), BasicStr.parseFont("Monospaced,ITALIC,9", d));
    }
}
