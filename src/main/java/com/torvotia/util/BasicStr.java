package com.torvotia.util;

import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

/** String helpers shared by the applets. */
public class BasicStr {

    /** The decimal separator used when numbers are written. */
    public static String decimal_symbol = ".";

    /** Set when the editor runs as the Arquimedes editor. */
    public static boolean inArquimedes = false;

    public static boolean hasContent(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * The applet's code base as seen from its page's folder, with ../ steps when it lies above it;
     * absolute only when the two are on another protocol or host.
     */
    public static String getReducedCodeBase(java.applet.Applet A) {
        java.net.URL c = A.getCodeBase(), d = A.getDocumentBase();
        String cb = c.toString(), db = d.toString(), up = "";
        if (!c.getProtocol().equals(d.getProtocol()) || !java.util.Objects.equals(c.getAuthority(), d.getAuthority())) return cb;
        db = db.substring(0, db.lastIndexOf('/') + 1);
        while (!cb.startsWith(db)) {
            db = db.substring(0, db.lastIndexOf('/', db.length() - 2) + 1);
            up += "../";
        }
        cb = up + cb.substring(db.length());
        return cb.length() == 0 ? "." : cb;
    }

    public static boolean osIsWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    public static String replace(String s, String from, String to) {
        return s == null ? null : s.replace(from, to);
    }

    /** Takes delim off both ends. */
    public static String trim(String s, char delim) {
        if (s == null) return null;
        int a = 0, b = s.length();
        while (a < b && s.charAt(a) == delim) a++;
        while (b > a && s.charAt(b - 1) == delim) b--;
        return s.substring(a, b);
    }

    /** dfltEmpty for an empty text, dfltBad for one that is not an integer. */
    public static int parseInteger(String s, int dfltEmpty, int dfltBad) {
        if (!hasContent(s)) return dfltEmpty;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dfltBad;
        }
    }

    /** Reads a number written with "." or ","; throws NumberFormatException otherwise. */
    public static double parseDouble(String s) {
        if (s == null) throw new NumberFormatException("null");
        return Double.parseDouble(s.trim().replace(',', '.'));
    }

    public static String IntegerToString(int n, int digits) {
        String s = Integer.toString(Math.abs(n));
        while (s.length() < digits) s = "0" + s;
        return n < 0 ? "-" + s : s;
    }

    public static String DoubleToString(double d, int decimals, boolean fixed) {
        return DoubleToString(d, decimals, fixed, decimal_symbol);
    }

    /**
     * Rounds to the decimals; fixed keeps trailing zeros, otherwise they go. Negative decimals
     * write the number as it is.
     */
    public static String DoubleToString(double d, int decimals, boolean fixed, String symbol) {
        String s;
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        if (decimals < 0) {
            s = Double.toString(d);
            if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
        } else {
            s = new java.math.BigDecimal(d).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
            if (!fixed && s.indexOf('.') >= 0) {
                s = trim(s, '0');
                if (s.startsWith(".")) s = "0" + s;
                if (s.startsWith("-.")) s = "-0" + s.substring(1);
                if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
            }
            if (s.equals("-0") || s.matches("-0\\.0*")) s = s.substring(1);
        }
        return s.replace(".", symbol);
    }

    /** "(x,y)" or "(x,y,w,h)" to its parts; commas inside parentheses or quotes stay. */
    public static String[] getTokens(String s) {
        s = s.trim();
        if (s.startsWith("(") && s.endsWith(")")) s = s.substring(1, s.length() - 1);
        Vector v = new Vector();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted && (c == '(' || c == '[')) depth++;
            else if (!quoted && (c == ')' || c == ']')) depth--;
            else if (!quoted && depth == 0 && c == ',') {
                v.addElement(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        v.addElement(s.substring(start).trim());
        String[] t = new String[v.size()];
        v.copyInto(t);
        return t;
    }

    /** A full font spec "name,style,size" (style PLAIN, BOLD, ITALIC or BOLD+ITALIC), else dflt. */
    public static Font parseFont(String spec, Font dflt) {
        if (!hasContent(spec) || new StringTokenizer(spec, ",").countTokens() != 3) return dflt;
        return parseGeneralFont(spec, dflt);
    }

    /** Any of name, style and size, in any order, separated by commas; the rest comes from dflt. */
    public static Font parseGeneralFont(String spec, Font dflt) {
        if (!hasContent(spec)) return dflt;
        String name = dflt.getName();
        int style = dflt.getStyle(), size = dflt.getSize();
        StringTokenizer st = new StringTokenizer(spec, ",");
        while (st.hasMoreTokens()) {
            String t = st.nextToken().trim();
            String u = t.toUpperCase();
            if (t.length() == 0) continue;
            if (Character.isDigit(t.charAt(0))) size = parseInteger(t, size, size);
            else if (u.equals("PLAIN")) style = Font.PLAIN;
            else if (u.equals("BOLD")) style = Font.BOLD;
            else if (u.equals("ITALIC")) style = Font.ITALIC;
            else if (u.equals("BOLD+ITALIC") || u.equals("ITALIC+BOLD")) style = Font.BOLD + Font.ITALIC;
            else name = t;
        }
        return new Font(name, style, size);
    }

    /** The lines of a text. */
    public static String[] toStringArray(String s) {
        return (s == null ? "" : s).split("\n", -1);
    }

    /** "name,style,size", as parseFont reads it. */
    public static String FontToString(Font f) {
        String[] st = {"PLAIN", "BOLD", "ITALIC", "BOLD+ITALIC"};
        return f.getName() + "," + st[f.getStyle()] + "," + f.getSize();
    }

    /** The colour's name in a list of names (black, white, red, green, blue, ...), else its hex. */
    public static String getColorName(String[] names, java.awt.Color c) {
        java.awt.Color[] cs = {java.awt.Color.black, java.awt.Color.white, java.awt.Color.red, java.awt.Color.green,
            java.awt.Color.blue, java.awt.Color.yellow, java.awt.Color.cyan, java.awt.Color.magenta, java.awt.Color.gray,
            java.awt.Color.orange, java.awt.Color.pink};
        for (int i = 0; i < cs.length && i < names.length; i++) if (cs[i].equals(c)) return names[i];
        return String.format("%06x", c.getRGB() & 0xffffff);
    }
}
