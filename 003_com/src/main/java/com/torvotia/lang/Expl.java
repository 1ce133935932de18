package com.torvotia.lang;

/** Short help texts, one per language (Spanish, English, Catalan, Basque, Galician). */
public class Expl {

    /** Help for the fields of a control, in the order of controlConfig's fields. */
    public static String[][] Control = {};
}
