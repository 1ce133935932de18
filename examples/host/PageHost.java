/*
 * Reads an HTML page, creates one applet for each applet tag, and stacks the applets vertically on
 * a null-layout panel inside one frame. A class name is tried as written first, then under
 * com.torvotia.descartes. Each applet gets a stub that returns the page as its document base, its
 * own code base and its tag's params, with this host as its applet context. Every applet is
 * initialised before any is started. open returns only after the frame has been validated on the
 * event thread.
 */
package host;

import com.torvotia.file.mjaHtml;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A short page host, in place of a browser: it builds the applets of an HTML page from their
 * tags, hands them their params (names read without regard to case, as browsers do) and an applet context that finds applets by name, and lays them
 * out one under the other in one window. With -Drad.use=true the scenes report to the classroom
 * server (LMSApplet.UseRAD).
 * Start: java -cp target/classes:target/test-classes host.PageHost page.html
 */
public class PageHost implements AppletContext {

    /**
     * Null until open creates it; close calls dispose on it, so close needs a host returned by
     * open.
     */
    public Frame frame;
    /**
     * Every applet built from the page, in tag order; init, start, stop and destroy all walk this
     * order.
     */
    public Vector applets = new Vector();
    /**
     * URLs passed to showDocument, in call order, so a caller can check which documents a scene
     * asked for.
     */
    public Vector shown = new Vector();
    /**
     * Only applets whose tag has a non-empty name go in here; a later tag with the same name
     * replaces the earlier one.
     */
    private Hashtable byName = new Hashtable();
    /**
     * Streams stored by setStream; setting a key again replaces the earlier stream.
     */
    private Hashtable streams = new Hashtable();

    /**
     * Blocks until layout is done; throws if neither class name loads or if a width or height is
     * not an integer.
     */
    public static PageHost open(File page) throws Exception {
        PageHost host = new PageHost();
        // The page is always decoded as UTF-8, whatever charset it declares.
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        // base is the page's folder and serves as the default code base and the root for a
        // relative codebase; doc, the page itself, is every applet's document base.
        URL base = page.getAbsoluteFile().getParentFile().toURI().toURL(), doc = page.getAbsoluteFile().toURI().toURL();
        // The host's setting rad.use turns on the scenes' reports to the classroom server.
        if (Boolean.getBoolean("rad.use")) com.zenderen.nippe.LMSApplet.UseRAD = true;
        // No layout manager, so each applet keeps the bounds set further down.
        Panel P = new Panel(null);
        // y is the top of the next applet, starting 10 px down; w is the widest applet plus its
        // side margins.
        int y = 10, w = 0;
        // Each Point gives the start (x) and end (y) offsets of one tag in html, as the substring
        // below uses them.
        Point[] limits = mjaHtml.getAppletCodeLimits(html);
        for (int i = 0; i < limits.length; i++) {
            final String tag = html.substring(limits[i].x, limits[i].y);
            String code = mjaHtml.getAppletAttribute(tag, "code");
            // "Foo.class" becomes "Foo", because Class.forName takes a class name, not a file
            // name.
            if (code.endsWith(".class")) code = code.substring(0, code.length() - 6);
            Class c;
            try {
                c = Class.forName(code);
            } catch (ClassNotFoundException e) {
                c = Class.forName("com.torvotia.descartes." + code);
            }
            // The class needs a no-argument constructor; the stub is set only after construction,
            // so the constructor cannot read params.
            final Applet A = (Applet)c.getDeclaredConstructor().newInstance();
            final Hashtable params = mjaHtml.getAppletParams(tag);
            String cb = mjaHtml.getAppletAttribute(tag, "codebase");
            // Example: base file:/d/ and codebase "lib" give file:/d/lib/; the slash is added so
            // that later relative URLs resolve inside that folder, not beside it.
            final URL codeBase = cb.length() == 0 ? base : new URL(base, cb.endsWith("/") ? cb : cb + "/");
            String name = mjaHtml.getAppletAttribute(tag, "name");
            int aw = Integer.parseInt(mjaHtml.getAppletAttribute(tag, "width"));
            int ah = Integer.parseInt(mjaHtml.getAppletAttribute(tag, "height"));
            A.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return doc; }
                public URL getCodeBase() { return codeBase; }
                // Linear scan ignoring case: a param "Escena" answers getParameter("escena"); if
                // two keys differ only in case, the first one enumerated wins.
                public String getParameter(String n) {
                    for (Object k : params.keySet()) if (((String)k).equalsIgnoreCase(n)) return (String)params.get(k);
                    return null;
                }
                public AppletContext getAppletContext() { return host; }
                // Only the applet's bounds change; the null layout does not move the others or
                // grow the frame.
                public void appletResize(int width, int height) { A.setSize(width, height); }
            });
            if (name.length() > 0) {
                A.setName(name);
                host.byName.put(name, A);
            }
            A.setBounds(10, y, aw, ah);
            P.add(A);
            host.applets.addElement(A);
            // Example: applets 300 and 200 high sit at y=10 and y=320, and y ends at 530, so the
            // frame is 570 high.
            y += ah + 10;
            // x is fixed at 10, so w keeps 10 px of margin on both sides of the widest applet.
            w = Math.max(w, aw + 20);
        }
        host.frame = new Frame(page.getName());
        host.frame.add(P);
        // At least 200 wide, plus 16 for the window borders: w=620 gives 636.
        host.frame.setSize(Math.max(w, 200) + 16, y + 40);
        host.frame.addWindowListener(new WindowAdapter() {
            // Closing the window stops and destroys the applets and disposes the frame; it does
            // not end the JVM.
            public void windowClosing(WindowEvent e) { host.close(); }
        });
        // Shown before init, so every applet is displayable during its init and start.
        host.frame.setVisible(true);
        // All applets run init before any runs start, so a start can find later applets through
        // getApplet.
        for (int i = 0; i < host.applets.size(); i++) ((Applet)host.applets.elementAt(i)).init();
        for (int i = 0; i < host.applets.size(); i++) ((Applet)host.applets.elementAt(i)).start();
        java.awt.EventQueue.invokeAndWait(host.frame::validate);
        // An empty task run after validate makes open wait until the events queued before it have
        // been dispatched.
        java.awt.EventQueue.invokeAndWait(() -> { });
        return host;
    }

    /**
     * Stops and then destroys each applet in page order, then releases the window.
     */
    public void close() {
        for (int i = 0; i < applets.size(); i++) {
            ((Applet)applets.elementAt(i)).stop();
            ((Applet)applets.elementAt(i)).destroy();
        }
        frame.dispose();
    }

    /**
     * Null for a name that no tag gave.
     */
    public Applet getApplet(String name) { return (Applet)byName.get(name); }
    public Enumeration getApplets() { return applets.elements(); }
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    /** A page host has no browser: the documents asked for are listed in shown and printed. */
    public void showDocument(URL url) { showDocument(url, "_self"); }
    /**
     * The target is only printed; nothing is opened.
     */
    public void showDocument(URL url, String target) {
        shown.addElement(url);
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return (InputStream)streams.get(key); }
    public Iterator getStreamKeys() { return streams.keySet().iterator(); }

    /**
     * args[0] is the page path; the open frame keeps the AWT event thread running after main
     * returns.
     */
    public static void main(String[] args) throws Exception {
        open(new File(args[0]));
    }
}
