/*
 * Serves as the base applet that a host can drive from outside. The parameter table, applet
 * context, code base and document base can all be injected and take precedence over the Applet's
 * own, which serve only as fallback. filterParameter parses strings prefixed with _info_ or
 * _action_ into calls to the abstract getInfo and doAction. run animates a loading splash into
 * backIm for as long as that image is set, and cleanMem forces collection and can print memory use
 * together with the time since the previous call.
 */
package com.zenderen.nippe;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class AbstractNippe extends Applet implements Runnable {
  public static final String sub_ver = "05";
  public static final String fecha = "2009-06-02";

    public Frame parentFrame = null;

    public static Color BGColor = Color.white;

    protected String object_id = "";

    public static final String _info_ = "_info_";
    public static final String _action_ = "_action_";
    public static final String _nippe_ = "_nippe_";

    /**
     * When set, getParameter reads only this table and ignores the applet's own parameters.
     */
    private Hashtable appletParams;

    protected AppletContext externalAppletContext;

    protected URL externalDocBase;
    protected URL externalCodeBase;

    protected Dimension proposedDimension;


    /**
     * Only "." or "," for decimal_symbol changes the shared BasicStr setting; other values leave
     * it as it is. The static timer is also reset here.
     */
    public void init()  {
    setBackground(BGColor);

        if (".".equals(getParameter("decimal_symbol"))) {
            com.torvotia.util.BasicStr.decimal_symbol = ".";
        } else if (",".equals(getParameter("decimal_symbol"))) {
            com.torvotia.util.BasicStr.decimal_symbol = ",";
        }

    setStartTime();
    }

    public Hashtable appletParams() {return appletParams; }

    /**
     * Lazily computed by the subclass's updateProposedDimension unless setSize already supplied
     * it.
     */
    public Dimension proposedDimension() {
    if (proposedDimension == null) updateProposedDimension();
        return proposedDimension;
    }

    /**
     * Records the requested size before resizing, so proposedDimension returns it without
     * recomputing.
     */
    public void setSize(Dimension d) {
    proposedDimension = d;
    super.setSize(d);
  }

    public abstract String class_Id();
  /**
   * Recomputes the proposed size first, then notifies the listener with id 1 and a command naming
   * class_Id.
   */
  public void configApplied() {

    updateProposedDimension();
    performAction(new ActionEvent(this, 1, "config applied in " + class_Id()));
  }

  private boolean inWeb = true;

  public void setInWeb(boolean inWeb) {this.inWeb = inWeb;}
  public boolean inWeb() {return inWeb;}

    public void setAppletParams(Hashtable ht) {
    appletParams = ht;
  }
    /**
     * With a table, a null or empty name, a missing key or an empty value all give "" rather than
     * null. Without a table, the inherited lookup's result is returned as it is.
     */
    public String getParameter(String n) {
    if ((n == null) || (n.length() == 0)) return "";
    if (appletParams != null) {
      String r = (String)appletParams.get(n);
            if ((r == null) || (r.length() <= 0)) return "";
            return r;
    } else{

        return super.getParameter(n);
    }
    }

    public void setAppletContext(AppletContext a) {
    externalAppletContext = a;
  }
    public AppletContext getAppletContext() {
    if (externalAppletContext != null) return externalAppletContext;
        return super.getAppletContext();
    }

    public Applet getAppletFromContext(String name){
        return getAppletContext().getApplet(name);
    }

    public void setCodeBase(URL codeBase) {
    externalCodeBase = codeBase;
  }
    public void setDocBase(URL docBase) {
    externalDocBase = docBase;
  }
    public URL getCodeBase() {
    if (externalCodeBase != null) return externalCodeBase;
        return super.getCodeBase();
    }
    public URL getDocumentBase() {
    if (externalDocBase != null) return externalDocBase;
        return super.getDocumentBase();
    }
    public abstract void updateProposedDimension();


    private ActionListener al;
    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void addActionListener(ActionListener l) {
    al = l;
  }

    public void performAction(ActionEvent ae) {
    if (al != null) al.actionPerformed(ae);
  }

  private boolean inNippeEditor;
  public boolean inNippeEditor() {
    return inNippeEditor;
  }
  public void setInNippeEditor(boolean b) {
    inNippeEditor = b;
  }
    /**
     * Returns null for null or unprefixed strings. Example: "_info_color red" gives rest "color
     * red", name "color" and args " red" (leading space kept) for getInfo. "_action_play_a_b"
     * calls doAction("play","a_b") and returns "". Because StringTokenizer skips repeated
     * delimiters, "_action_x__y" yields args "y".
     */
    public String filterParameter(String param) {

    if (param != null) {
      String rest = "";

      if (param.indexOf(_info_) == 0) {
        rest = param.substring(_info_.length());
        StringTokenizer st = new StringTokenizer(rest, " ");
        if (!st.hasMoreTokens()) {
                    return "Error: Invalid paramName: " + param;
        } else {
                    String paramName = st.nextToken();
                    String args = rest.substring(paramName.length());
                    return getInfo(paramName, args);
                }

        } else if (param.indexOf(_action_) == 0) {

                rest = param.substring(_action_.length());
                StringTokenizer st = new StringTokenizer(rest, "_");
                if (!st.hasMoreTokens()) {
                    return "Error in AbstractNippe.filterparameter: Invalid paramName: " + param;
                } else {
                    String paramName = st.nextToken();
                    String args = "";
                    while (st.hasMoreTokens()) {
                        args += st.nextToken();
                        if (st.hasMoreTokens()) {
                            args += "_";
                        }
                    }
                    doAction(paramName, args);
                    return "";
                }
            }
        }
        return null;
    }

    public abstract void doAction(String paramName, String args);
    public abstract String getInfo(String paramName, String args);

    public abstract String getAppliedCode();

    public void replaceScene(String newScene) {
        // Nothing happens while Promete is null.
        if (Promete != null) Prometeo.replace(Promete, this, newScene);
    }

    /**
     * "_self" targets this applet; any other name is looked up in the applet context, and an
     * unknown name throws.
     */
    public void runScene(String newScene, String target) throws Exception{
        if (target.equals("_self"))
            replaceScene(newScene);
        else{
            Applet other = getAppletFromContext(target);
            if (other == null)
        throw new Exception("target: \"" + target + "\", not found");
            if (Promete != null) Prometeo.replace(Promete, other, newScene);

        }
    }

    /**************/
    /* DESCARTES  */
    /**************/
    public abstract Dimension getRealSize();

    public Object Promete;


  protected Image backIm;
  protected double progress  = 0.0;

  protected static Image reloj;

  /**
   * Every 50 ms the progress moves 1/16 of the remaining distance toward 100 (0, 6.25, 12.1...),
   * so it approaches 100 but never reaches it. The loop ends when backIm is cleared, and progress
   * is then reset to 0.
   */
  public void run() {

    while (backIm !=null) {
      try {
        Thread.sleep(50);
        setProgress(progress);
        progress += (100.0 - progress)/16.0;
      }
      catch (InterruptedException e) {}
    }
    progress = 0.0;
  }


  /**
   * Draws off-screen into backIm and then copies it to the screen in one drawImage. The filled
   * width is w*p/200 out of a w/2 bar: for w=400 and p=50, 100 of 200 pixels.
   */
  public void setProgress(double p) {

    if (backIm == null) return;
    Graphics g = backIm.getGraphics();
    int w = getSize().width;
    int h = getSize().height;
    Color dark = new Color(0x442207);

      g.setFont(com.torvotia.file.mjaFont.SansSerif.deriveFont(Font.PLAIN, 22));
      g.setColor(new Color(0xF8D880));
      g.fillOval(w/8, h/3, 3*w/4, h/3);

      g.setColor(dark);
      FontMetrics fm = g.getFontMetrics();
      String lv = "Descartes v.4.05";

      g.drawString(lv, w/2-fm.stringWidth(lv)+16, h/2-15-10);

      g.setColor(dark);
      g.fillRect(w/4, h/2-15, w/2, 30);

      g.setColor(dark);
      g.drawOval(w/8, h/3, 3*w/4, h/3);

      g.setColor(new Color(0xFFFFCC));
      g.fillRect(w/4, h/2-15, (int)Math.round(w*p/200), 30);

      g.setColor(dark);
      g.drawRect(w/4, h/2-15, w/2, 30);

      String txt = Integer.toString((int)Math.round(p))+"%";
      g.drawString(txt, w/2-fm.stringWidth(txt)+16, h/2+45);

      // reloj is static and drawn only once something has set it.
      if (reloj != null) g.drawImage(reloj, w/4-46, h/2-45, this);
      g.dispose();
      g = getGraphics();
      g.drawImage(backIm, 0, 0, this);
      g.dispose();
  }

  // Memoria

  private static long T_start = System.currentTimeMillis();
    private static void setStartTime() {
    T_start = System.currentTimeMillis();
  }

    public void destroy() {
    cleanMem(false);
    super.destroy();
  }

  private static boolean print_mem = false;

  /**
   * Runs finalization and collection on every call, but prints only when forced or when print_mem
   * is set. The elapsed time covers the span since the previous call or applet init, because
   * T_start is reset each time. Memory figures are divided by 1048576 into whole MB.
   */
  public static void cleanMem(boolean force) {

    Runtime.getRuntime().runFinalization();
    Runtime.getRuntime().gc();

    long T_current = System.currentTimeMillis();

    if (print_mem || force) {
      long tot_mem = Runtime.getRuntime().totalMemory();
      long fre_mem = Runtime.getRuntime().freeMemory();
      System.out.println("Memoria usada: " + ((tot_mem-fre_mem)/ 1048576)+
              " de "+(tot_mem/ 1048576) + " MB, " + Thread.activeCount()+ " hilos, Tiempo: " +
                         com.torvotia.util.BasicStr.DoubleToString((T_current - T_start) / 1000.0, 2, true) + " seg");
        }

    T_start = T_current;
  }
}
