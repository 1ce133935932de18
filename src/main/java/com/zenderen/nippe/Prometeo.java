package com.zenderen.nippe;

import com.torvotia.file.mjaHtml;

import java.applet.Applet;
import java.net.URL;

/**
 * Puts a new scene into a running applet of the framework. The scene is an applet tag, or the
 * address (relative to the applet's page) of a page whose first applet tag is taken; its params
 * become the applet's, and the applet starts again with them.
 */
public class Prometeo {

    public static void replace(Object promete, Applet target, String newScene) {
        if (!(target instanceof AbstractNippe) || newScene == null) return;
        AbstractNippe N = (AbstractNippe)target;
        try {
            String tag = newScene;
            if (tag.toLowerCase().indexOf("<applet") < 0)
                tag = new String(new URL(N.getDocumentBase(), newScene).openStream().readAllBytes(), "UTF-8");
            java.awt.Point[] l = mjaHtml.getAppletCodeLimits(tag);
            if (l.length == 0) throw new Exception("no applet in " + newScene);
            N.stop();
            N.setAppletParams(mjaHtml.getAppletParams(tag.substring(l[0].x, l[0].y)));
            N.removeAll();
            N.init();
            N.start();
            N.validate();
        } catch (Exception e) {
            System.out.println("Prometeo: " + e);
        }
    }
}
