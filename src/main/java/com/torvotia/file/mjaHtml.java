package com.torvotia.file;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading the applet tags of an HTML page, and the page's encoding: characters beyond ASCII
 * written as numeric entities (&#225;), named accents read too.
 */
public class mjaHtml {

    private static final String[] named = {"aacute", "eacute", "iacute", "oacute", "uacute", "ntilde", "uuml",
        "Aacute", "Eacute", "Iacute", "Oacute", "Uacute", "Ntilde", "Uuml", "ccedil", "Ccedil", "iquest", "iexcl", "nbsp"};
    private static final String chars = "áéíóúñüÁÉÍÓÚÑÜçÇ¿¡\u00a0";

    /** The text with every character beyond ASCII as a numeric entity. */
    public static String getHTMLEncoding(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 127) sb.append("&#").append((int)c).append(';');
            else sb.append(c);
        }
        return sb.toString();
    }

    /** The text with its numeric entities and named accents as characters. */
    public static String decodeHTMLEncoding(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);").matcher(s);
        while (m.find()) {
            String e = m.group(1), r = m.group();
            if (e.startsWith("#x")) r = "" + (char)Integer.parseInt(e.substring(2), 16);
            else if (e.startsWith("#")) r = "" + (char)Integer.parseInt(e.substring(1));
            else for (int i = 0; i < named.length; i++) if (named[i].equals(e)) r = "" + chars.charAt(i);
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static final Pattern param = Pattern.compile(
        "<param\\s+name\\s*=\\s*[\"']?([^\"'\\s>]+)[\"']?\\s+value\\s*=\\s*(\"([^\"]*)\"|'([^']*)')",
        Pattern.CASE_INSENSITIVE);

    /**
     * One Point per applet tag, in order: x its start, y the end of its "</applet>" and of the
     * line break after it, which the applet code ends with.
     */
    public static Point[] getAppletCodeLimits(String html) {
        Vector v = new Vector();
        String low = html.toLowerCase();
        int a = low.indexOf("<applet");
        while (a >= 0) {
            int b = low.indexOf("</applet>", a);
            if (b < 0) break;
            b += 9;
            if (html.startsWith("\r\n", b)) b += 2;
            else if (html.startsWith("\n", b)) b++;
            v.addElement(new Point(a, b));
            a = low.indexOf("<applet", b);
        }
        Point[] p = new Point[v.size()];
        v.copyInto(p);
        return p;
    }

    /** The value of an attribute of the applet tag itself, or "" when it has none. */
    public static String getAppletAttribute(String appletTag, String name) {
        int end = appletTag.indexOf('>');
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE).matcher(end < 0 ? appletTag : appletTag.substring(0, end));
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
    }

    /** The applet's params, by name, with their values decoded as a browser does. */
    public static Hashtable getAppletParams(String appletTag) {
        Hashtable ht = new Hashtable();
        Matcher m = param.matcher(appletTag);
        while (m.find())
            ht.put(m.group(1), decodeHTMLEncoding(m.group(3) != null ? m.group(3) : m.group(4)).replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        return ht;
    }
}
