package com.torvotia.file;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sydavio.matem.Attribute;

/** Reading the applet tags of an HTML page. */
public class mjaHtml {

    private static final Pattern param = Pattern.compile(
        "<param\\s+name\\s*=\\s*[\"']?([^\"'\\s>]+)[\"']?\\s+value\\s*=\\s*(\"([^\"]*)\"|'([^']*)')",
        Pattern.CASE_INSENSITIVE);

    /** One Point per applet tag, in order: x its start, y the end of its "</applet>". */
    public static Point[] getAppletCodeLimits(String html) {
        Vector v = new Vector();
        String low = html.toLowerCase();
        int a = low.indexOf("<applet");
        while (a >= 0) {
            int b = low.indexOf("</applet>", a);
            if (b < 0) break;
            v.addElement(new Point(a, b + 9));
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

    /** The applet's params, by name, with their values decoded. */
    public static Hashtable getAppletParams(String appletTag) {
        Hashtable ht = new Hashtable();
        Matcher m = param.matcher(appletTag);
        while (m.find())
            ht.put(m.group(1), Attribute.decodeQuotes(m.group(3) != null ? m.group(3) : m.group(4)));
        return ht;
    }
}
