package com.zenderen.nippe;

import com.torvotia.file.mjaHtml;
import com.zenderen.edit.NippeEditor;

import java.applet.Applet;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;

/**
 * The kinds of scene the page editor hosts: 0 a table exercise, 1 a scene, 2 an Arquimedes
 * scene. A Nippe is one applet tag of a page, made into a live applet by getApplet.
 */
public class Nippe {

    public static String[] nippes = {"Tabla", "Descartes", "Arquimedes"};
    private static final String[] codes = {"tabla", "Descartes", "Arquimedes"};
    private static final String[] classes = {"com.telralor.tablas.tabla", "com.torvotia.descartes.Descartes",
        "com.torvotia.descartes.Arquimedes"};
    private static final String[] archives = {"Tablas.jar", "Descartes3.jar", "Arquimedes.jar"};

    private String code, tag, dir, codebase;

    public Nippe(NippeEditor NE, Object listener, String code, String archive, String appletTag, String dir) {
        this.code = code;
        this.tag = appletTag;
        this.dir = dir;
    }

    public static int Type(String name) {
        for (int i = 0; i < nippes.length; i++) if (nippes[i].equals(name)) return i;
        return -1;
    }

    /** The kind of an applet tag by its code (with or without its package), or -1. */
    public static int Type(String appletTag, String code, String archive) {
        for (int i = 0; i < codes.length; i++) if (codes[i].equals(code) || classes[i].equals(code)) return i;
        return -1;
    }

    public static boolean isNippe(String appletTag, String code, String archive) {
        return Type(appletTag, code, archive) >= 0;
    }

    public static String code(int tipo) { return codes[tipo]; }
    public static String archive(int tipo) { return archives[tipo]; }

    /** The working folder as seen from the page's folder, ending in "/"; null when there is none. */
    public static String getRelativeCodeBase(int tipo, String home, String dirAbsPath) {
        if (tipo < 0) return null;
        try {
            String r = Path.of(dirAbsPath).toAbsolutePath().normalize().relativize(Path.of(home).toAbsolutePath().normalize())
                .toString().replace(File.separatorChar, '/');
            return r.length() == 0 ? "./" : r + "/";
        } catch (Exception e) {
            return null;
        }
    }

    /** The tag of a new, empty scene of that kind. */
    public static String getEmptyAppletCode(int tipo, String codeBase) {
        return "<applet code=\"" + codes[tipo] + ".class\" codebase=\"" + codeBase + "\" archive=\"" + archives[tipo]
            + "\" width=\"400\" height=\"300\">\n</applet>";
    }

    public void setCodebase(String codebase) {
        this.codebase = codebase;
    }

    /** The live applet: the tag's params and size, the editor as its context, listener and host. */
    public Applet getApplet(NippeEditor NE) {
        try {
            AbstractNippe A = (AbstractNippe)Class.forName(classes[Type(tag, code, null)]).getDeclaredConstructor().newInstance();
            A.setAppletParams(mjaHtml.getAppletParams(tag));
            A.setAppletContext(NE);
            URL doc = new File(dir == null ? "." : dir, "page.html").getAbsoluteFile().toURI().toURL();
            A.setDocBase(doc);
            A.setCodeBase(new URL(doc, codebase == null || codebase.length() == 0 ? "./" : codebase.endsWith("/") ? codebase : codebase + "/"));
            A.setInNippeEditor(true);
            A.Promete = NE;
            A.addActionListener(NE);
            A.setSize(new java.awt.Dimension(Integer.parseInt(mjaHtml.getAppletAttribute(tag, "width")),
                                             Integer.parseInt(mjaHtml.getAppletAttribute(tag, "height"))));
            A.init();
            return A;
        } catch (Exception e) {
            throw new RuntimeException("Nippe " + code + ": " + e);
        }
    }
}
