package com.torvotia.lang;

/** Short help texts, one per language (Spanish, English, Catalan, Basque, Galician). */
public class Expl {

    /** Help for the fields of a control, in the order of controlConfig's fields. */
    public static String[][] Control = com.torvotia.descutil.Explanations.Control;

    public static final String[] LMS = {"Informa a un LMS", "Reports to an LMS", "Informa un LMS", "LMS bati jakinarazten dio", "Informa a un LMS"};
    public static final String[] Course = {"Curso del LMS", "Course of the LMS", "Curs de l'LMS", "LMSaren ikastaroa", "Curso do LMS"};
    public static final String[] Unit = {"Unidad del curso", "Unit of the course", "Unitat del curs", "Ikastaroaren unitatea", "Unidade do curso"};

    /** The text in the language, or "" for none. */
    public static String get(String[] texts, int language) {
        return texts == null || language >= texts.length ? "" : texts[language];
    }
}
