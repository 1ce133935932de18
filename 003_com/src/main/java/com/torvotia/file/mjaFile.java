package com.torvotia.file;

import java.io.FileInputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

/** File and network helpers. */
public class mjaFile {

    /** The proxy the system chooses for url; never null (Proxy.NO_PROXY when none). */
    public static Proxy getProxyFor(URL url) {
        try {
            List l = ProxySelector.getDefault().select(new URI(url.toString()));
            if (l!=null && l.size()>0) return (Proxy)l.get(0);
        } catch (Exception e) {
        }
        return Proxy.NO_PROXY;
    }

    /** The whole file as UTF-8 text, or null if it can't be read. */
    public static String readFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            String s = new String(in.readAllBytes(),"UTF-8");
            in.close();
            return s;
        } catch (Exception e) {
            return null;
        }
    }
}
