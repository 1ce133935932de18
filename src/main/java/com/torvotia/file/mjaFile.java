package com.torvotia.file;

import java.applet.Applet;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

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

    /** The whole file as UTF-8 text, or "" if it can't be read. */
    public static String readFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            String s = new String(in.readAllBytes(),"UTF-8");
            in.close();
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /** The whole resource as UTF-8 text; throws an unchecked exception when it can't be read. */
    public static String readURL(URL url) {
        try {
            java.io.InputStream in = url.openStream();
            String s = new String(in.readAllBytes(), "UTF-8");
            in.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException("can't read " + url + ": " + e.getMessage());
        }
    }

    /** Writes the text (UTF-8) to the file. */
    public static void save(String path, String text) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            System.out.println("can't save " + path + ": " + e.getMessage());
        }
    }

    /**
     * The image of that name beside the applet's page, kept in images; null for no name or an
     * image that can't be read.
     */
    public static Image loadImage(Hashtable images, Applet A, String name) {
        if (name == null || name.trim().length() == 0) return null;
        Image im = (Image)images.get(name);
        if (im == null) {
            try {
                im = ImageIO.read(new URL(A.getDocumentBase(), name.trim()));
            } catch (Exception e) {
            }
            if (im != null) images.put(name, im);
        }
        return im;
    }
}
