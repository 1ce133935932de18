package org.sydavio.matem;

import java.util.Enumeration;
import java.util.Vector;

public class Attribute {
    public String name, value;

    public Attribute() {}

    public Attribute(String n, String v) {
        name = n;
        value = v;
        if (name == null)
            name = "";
        if (value == null)
            value = "";
    }

    /** Returns the table of Attributes from 'attrs' that start with the
     *  same prefix. If prefix is "Par" it returns: "Par0","Par1", etc.
     */
    public static Attribute[] getAttrWithPrefix(Attribute[] attrs, String prefix) {
        Vector v = new Vector();
        for (int i=0;i<attrs.length;i++) {
            if (attrs[i].name.startsWith(prefix)) {
                v.addElement(attrs[i]);
            }
        }
        Attribute att[] = new Attribute[v.size()];
        for (int i=0;i<att.length;i++) {
            att[i] = (Attribute)v.elementAt(i);
        }
        return att;
    }

    /** This is a convenience method. 'attr_list' will be parsed and the
     *  value of the attribute named 'attr' is returned. */
    public static String getValue(String attr_list, String attr) {
        return getValue(parse(attr_list), attr);
    }

    /** This is a convenience method. 'attr_list' will be parsed and the
     *  value of the attribute named 'attr' is returned, or 'dflt' if it is missing. */
    public static String getValue(String attr_list, String attr, String dflt) {
        return getValue(parse(attr_list), attr, dflt);
    }

    /** It returns the value of 'attr' in the attribute list 'attr_list',
    *   comparing the attribute names without regard to case. */
    public static String getValueIgnoreCase(String attr_list, String attr, boolean shouldTrim) {
        return getValueIgnoreCase(parse(attr_list, shouldTrim), attr);
    }

    /**
    *   It returns the value of 'attr' in the Attribute list 'a',
    *   comparing the attribute names without regard to case.
    *   If not found it returns "". */
    public static String getValueIgnoreCase(Attribute a[], String attr) {
        if (a != null) {
            for (int i=0;i<a.length;i++) {
                if (a[i].name.equalsIgnoreCase(attr))
                    return a[i].value;
            }
        }
        return "";
    }

    public static Attribute[] copy(Attribute a[]) {
        if (a == null) return null;
        Attribute b[] = new Attribute[a.length];
        for (int i=0;i<a.length;i++) {
            b[i] = new Attribute(new String(a[i].name), new String(a[i].value));
        }
        return b;
    }

    public static String getValue(Attribute a[], String w) {
        return getValue(a, w, "");
    }

    public static void setValue(Attribute a[], String name, String value) {
        if (a != null) {
            for (int i=0;i<a.length;i++) {
                if (a[i].name.equals(name)) {
                    a[i].value = new String(value);
                    return;
                }
            }
        }
    }

    /** It returns the value of name in the table of attributes a. If not found
     *  it returns 'dft'.
     */
    public static String getValue(Attribute a[], String name, String dft) {
        if (a != null) {
            for (int i=0;i<a.length;i++) {
                if (a[i].name.equals(name)) {
                    return a[i].value;
                }
            }
        }
        return dft;
    }

    /* Helper Methods for Encoding and Decoding quotation marks */
    private static final char Quotes[] = { '&', '>', '<', '"', '\'' };
    private static final String codedQuotes[] = {"&amp;", "&gt;", "&lt;", "&quot;", "&squot;"};
    public static String encodeQuotes(String str) {
        StringBuffer s = new StringBuffer();
        if (str!=null) {
            for (int i=0;i<str.length();i++) {
                char c = str.charAt(i);
                boolean found = false;
                for (int j=0;j<Quotes.length;j++) {
                    if (c == Quotes[j]) {
                        found = true;
                        s.append(codedQuotes[j]);
                        break;
                    }
                }
                if (!found)
                    s.append(c);
            }
        }
        return new String(s);
    }

    public static String decodeQuotes(String str) {
        if (str==null || str.length()==0) return str;
        StringBuffer s = new StringBuffer();
        int i=0;
        while (i<str.length()) {
            char c = str.charAt(i++);
            if (c == '&') {
                int j = str.indexOf(";",i);
                if (j >= 0) {
                    /** possible code found */
                    String code = str.substring(i-1,j+1);
                    for (int k=0;k<Quotes.length;k++) {
                        if (code.equals(codedQuotes[k])) {
                            c = Quotes[k];
                            i = j+1;
                            break;
                        }
                    }
                }
            }
            s.append(c);
        }
        return s.toString();
    }

    /* Convenience Method! */
    public static Attribute[] parse(String str) {
        return parse(str, false);
    }

    /** Parses a list of name=value pairs. Values may be enclosed in single
     *  quotes and may contain blanks and operators such as '==', '<=', '>='
     *  and '!='.
     ******/
    private static Attribute[] parse(String str, boolean trim_values) {
        if (str == null)
            return new Attribute[0];
        Vector v = new Vector();
        int pos = 0, i;
        String name, value;

        while ((i = str.indexOf("=", pos)) >= 0) {
            name = str.substring(pos, i).trim();

            int k=i+1, prev_k=-1;
            boolean in_str = false, backslash=false;
            char prev_c='\0', in_str_ch='\0';
            while (k<str.length()) {
                char c = str.charAt(k);
                if (c == '\'' && !backslash) {
                    if (in_str && in_str_ch == '\'') {
                        /** that completes the string */
                        in_str = false;
                        k++;
                        break;
                    }
                    else {
                        /** begins the string */
                        in_str = true;
                        in_str_ch = '\'';
                    }
                }
                else if (!in_str) {
                    if (c == ' ' || c == '\n')
                        prev_k = k;
                    else if
                        (c == '=') {
                            if ((k+1<str.length()) && (str.charAt(k+1) == '=')) {
                                /** skip '=' */
                                k++;
                            }
                            else
                            if (prev_c != '<' && prev_c != '>' && prev_c != '!') {
                                /** next attribute starts after the last blank */
                                k = prev_k + 1;
                                break;
                            }
                        }
                }
                if (c == '\\' && !backslash)
                    backslash = true;
                else
                    backslash = false;
                k++;
                prev_c = c;
            }
            value   = str.substring(i+1, k).trim();
            if (trim_values) {
                value = trim(value, ' ');
            }
            value = decodeQuotes(trim(value, '\''));
            v.addElement(new Attribute(name, value));
            pos = k;
            if (pos >= str.length())
                break;
        }

        Attribute att[] = new Attribute[v.size()];
        Enumeration en = v.elements();
        for (int j = 0; j < att.length; j++)
            att[j] = (Attribute)en.nextElement();
        return att;
    }

    /**
    * Returns the values of all attributes in 'a' whose names start with 'prefix'.
    */
    public static String[] get100Values(String prefix, Attribute a[]) {
        Vector vec = new Vector();
        for (int i=0;i<a.length;i++) {
            if (a[i].name.startsWith(prefix)) {
                vec.addElement(a[i].value);
            }
        }
        String rc[] = new String[vec.size()];
        Enumeration en = vec.elements();
        for (int i=0;i<rc.length;i++) {
            rc[i] = (String)en.nextElement();
        }
        return rc;
    }

    private static String trim(String str, char delim) {
        if (str == null || str.length() == 0)
            return str;
        int first=0, last=str.length()-1;
        while (str.charAt(first) == delim) {
            first++;
            if (first >= str.length())
                return "";
        }

        while (str.charAt(last) == delim) {
            last--;
        }
        return str.substring(first, last + 1);
    }
}
