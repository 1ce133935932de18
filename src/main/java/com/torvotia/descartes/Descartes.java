/*
 * Builds the scene applet from its config and keeps it up to date. init reads the undo and pop-up
 * params, keeps a copy of the starting config and calls build, which recreates every panel, space,
 * variable, control and graph from cfg. Control changes, text areas, buttons, the animation thread
 * and the scripting methods all end in update. update reruns the auxiliaries in always, fires
 * events when their condition turns true, adjusts graphic controls, refreshes numeric controls and
 * repaints spaces. The scripting methods edit cfg's lists as text and rebuild the scene; with
 * web2_0 on, each update sends the state to the registered communicators.
 */
package com.torvotia.descartes;

import com.torvotia.file.mjaFile;
import com.torvotia.file.mjaHtml;
import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;
import com.zenderen.nippe.LMSApplet;

import edu.garlatro.descartes.copyright;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.sydavio.matem.Attribute;

/**
 * The scene applet. Its params give its config (see config): the spaces in the middle, the
 * numeric controls in the regions around them (north and south in rows, east and west in
 * columns of the given width), inside a space (interior) or anywhere on the scene (scenario),
 * the graphic controls dragged in their spaces, the auxiliaries and the animation. Each change
 * of a control runs its action, then the scene is brought up to date: auxiliaries evaluated
 * always, events, graphic controls, numeric controls and spaces.
 */
public class Descartes extends LMSApplet {

    /**
     * Created in init only when still null, so a translator set before init is kept.
     */
    public translator Tr;
    public config cfg;
    public boolean disableControls;
    /**
     * Read from its param in init and written back into the applet tag by getAppliedCode.
     */
    public boolean undo_active = true;
    public Hashtable imagesHT = new Hashtable();
    /**
     * For a pop-up scene, build sets this to the applet's size in the page; getAppliedCode writes
     * it into the tag.
     */
    public Dimension popRealSize = new Dimension(0, 0);
    public Scene scene;
    /** The first space, the language and updateSpinners: the names the older Control reads. */
    public Space cs;
    public int language;

    /**
     * Holds the regions and the scene; it goes into the applet itself or, for a pop-up, into
     * popFrame.
     */
    Panel main;
    /**
     * build replaces these three lists each time, so references taken before a rebuild go stale.
     */
    Vector spaces = new Vector();
    Vector numeric = new Vector();
    Vector graphic = new Vector();
    /**
     * always holds auxiliaries rerun by every update; events holds event auxiliaries in define
     * order.
     */
    private Vector always = new Vector(), events = new Vector();
    /**
     * eventState keeps each event's last seen truth and eventCond its parsed condition; build
     * clears both, so the first update after a rebuild fires every event whose condition already
     * holds.
     */
    private Hashtable eventState = new Hashtable(), eventCond = new Hashtable();
    /**
     * Non-null makes the scene a pop-up (see isPop).
     */
    private Dimension popSize;
    private Frame popFrame;
    private Thread anim;
    /**
     * Cloned from cfg in init; original() clones it again to bring back the page's config.
     */
    private config original;
    /**
     * The dump saved by showSolution; null until then, so showAnswer does nothing before it.
     */
    private String answers;
    private boolean web2_0;
    /**
     * Registered communicators, with no duplicates.
     */
    private Vector communicators = new Vector();
    /**
     * Made on the first sendChanges and reused after that.
     */
    private org.sydavio.matem.Communicator self;

    /**
     * Tr must exist before any param is read, because the param names come from it.
     */
    public void init() {
        super.init();
        if (Tr == null) Tr = new translator(this);
        undo_active = translator.isNotFalse(getParameter(Tr.getTr(94)));
        String pop = getParameter(Tr.getTr(193));
        if (BasicStr.hasContent(pop)) {
            Attribute[] a = Attribute.parse(pop);
            // 400 and 300 are the fallback values passed to parseInteger for width and height.
            popSize = new Dimension(BasicStr.parseInteger(Attribute.getValue(a, "width"), 400, 400),
                                    BasicStr.parseInteger(Attribute.getValue(a, "height"), 300, 300));
        }
        cfg = new config(this, true);
        // Kept before build so the start config stays available after scripting changes cfg.
        original = cfg.cloneConfig();
        build();
    }

    public void start() {
        // Calls initLMS with the scene's name before the superclass start.
        initLMS(cfg.name);
        super.start();
        // Starts on its own only when the animation is active and its auto value is true.
        if (cfg.animC.active && translator.isTrue(cfg.animC.s_value[animConfig.ixauto])) startAnimation();
    }

    /**
     * Stops the animation first, then stopLMS.
     */
    public void stop() {
        stopAnimation();
        stopLMS();
    }

    public boolean isPop() {
        return popSize != null;
    }

    /** Builds the scene from cfg: spaces, auxiliaries, controls, graphs, buttons. */
    synchronized void build() {
        // The animation thread calls update, which walks the lists replaced below, so it is
        // stopped first.
        stopAnimation();
        removeAll();
        // If the pop-up window was showing, its bounds are kept so the new window reopens in the
        // same place.
        java.awt.Rectangle shown = popFrame != null && popFrame.isVisible() ? popFrame.getBounds() : null;
        if (popFrame != null) popFrame.dispose();
        popFrame = null;
        spaces = new Vector();
        numeric = new Vector();
        graphic = new Vector();
        always = new Vector();
        events = new Vector();
        eventState = new Hashtable();
        eventCond = new Hashtable();
        scene = new Scene(this);
        Panel north = new Panel(), south = new Panel(), east = new Panel(), west = new Panel();
        Vector nv = new Vector(), sv = new Vector(), ev = new Vector(), wv = new Vector();

        // Default controls come first; each takes its value from the first space's scale, Ox and
        // Oy in that order, and is added only when cfg has no control with the same name. defs[i]
        // is paired with ix[i], so this loop relies on defs having at most three entries.
        Vector ctrls = new Vector();
        controlConfig[] defs = controlConfig.defaultControls(Tr);
        int[] ix = {spaceConfig.ixscale, spaceConfig.ixOx, spaceConfig.ixOy};
        for (int i = 0; i < defs.length; i++) {
            defs[i].s_value[controlConfig.ixvalue] = cfg.sc[0].s_value[ix[i]];
            if (control(defs[i].getName()) == null) ctrls.addElement(defs[i]);
        }
        for (int i = 0; i < cfg.cc.length; i++) ctrls.addElement(cfg.cc[i]);

        for (int i = 0; i < cfg.sc.length; i++) {
            // A space of type "R3" becomes a Space3D; true is passed only for the first space.
            Space s = cfg.sc[i].s_value[spaceConfig.ixtype].equals("R3") ? new Space3D(this, cfg.sc[i], i == 0) : new Space(this, cfg.sc[i], i == 0);
            spaces.addElement(s);
            scene.add(s, 0);
        }
        // Auxiliaries are defined before any control is built: the configured ones first, then the
        // macro ones.
        for (int i = 0; i < cfg.auxiliar.length; i++) define(cfg.auxiliar[i]);
        for (int i = 0; i < cfg.macroAux.size(); i++) define((auxConfig)cfg.macroAux.elementAt(i));

        for (int i = 0; i < ctrls.size(); i++) {
            controlConfig c = (controlConfig)ctrls.elementAt(i);
            // An unknown or empty space name falls back to the first space.
            Space s = space(c.s_value[controlConfig.ixspace]);
            if (c.type == 96) {
                com.torvotia.descgui.NumericControl nc = c.makeNumericControl(this);
                numeric.addElement(nc);
                // Interior controls go into their space even when hidden; a hidden one elsewhere
                // takes no room but stays in numeric, so update still refreshes it and dump still
                // lists it. A control whose region is none of 50 to 53 and not in the scenario is
                // kept but not laid out.
                if (nc.isInterior()) s.add(nc);
                else if (!translator.isNotFalse(c.s_value[controlConfig.ixvisible])) continue;  // takes no room
                else if (nc.inScenario()) scene.add(nc, 0);
                else if (c.region == 50) nv.addElement(nc);
                else if (c.region == 51) sv.addElement(nc);
                else if (c.region == 52) ev.addElement(nc);
                else if (c.region == 53) wv.addElement(nc);
            } else if (c.type == 97) {
                // A graphic control sits both in its space's controls and in graphic, where update
                // adjusts it.
                c.initializeGraphicControl(this);
                c.setSpace(s);
                s.controls.addElement(c);
                graphic.addElement(c);
            } else if (c.type == 98) {
                c.initializeTextControl(this);
                s.add(textArea(c));
            } else {
                // Every type other than 96, 97 and 98 is built as a media control.
                c.initializeMediaControl(this);
                s.add(media(c));
            }
        }
        Vector gs = new Vector();
        // Entries of type 162 are skipped; the macro graphs are added after the configured ones.
        for (int i = 0; i < cfg.gR2c.length; i++) if (cfg.gR2c[i].type != 162) gs.addElement(cfg.gR2c[i]);
        gs.addAll(cfg.macroGraphs);
        for (int i = 0; i < gs.size(); i++) {
            graphR2Config gc = (graphR2Config)gs.elementAt(i);
            space(gc.s_value[graphR2Config.ixspace]).graphs.addElement(new Graph(this, gc));
        }
        for (int i = 0; i < cfg.gR3c.length; i++) {
            Space s = space(cfg.gR3c[i].s_value[graphR3Config.ixspace]);
            // A 3D graph goes only to a Space3D; one naming any other space is dropped.
            if (s instanceof Space3D) ((Space3D)s).add(cfg.gR3c[i]);
        }

        // A region that holds controls gets at least one row: rows_north 0 with three controls
        // gives one row of three.
        region(north, nv, Math.max(cfg.rows_north, nv.size() > 0 ? 1 : 0), 0);
        region(south, sv, Math.max(cfg.rows_south, sv.size() > 0 ? 1 : 0), 0);
        region(east, ev, 0, cfg.width_east);
        region(west, wv, 0, cfg.width_west);
        String[] b = {Tr.getTr(36), Tr.getTr(37), Tr.getTr(38), Tr.getTr(39)};
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 4, 0));
        // The button's index k goes to button(), so the order runs about, edit, reinit, clear;
        // hidden ones are skipped.
        for (int i = 0; i < 4; i++) {
            if (!cfg.buttonVisible[i]) continue;
            Button bt = new Button(b[i]);
            final int k = i;
            bt.addActionListener(e -> button(k));
            buttons.add(bt);
        }
        Panel bottom = new Panel(new BorderLayout());
        bottom.add("Center", south);
        // The button row is added only when at least one button shows.
        if (buttons.getComponentCount() > 0) bottom.add("South", buttons);

        main = new Panel(new BorderLayout());
        main.add("North", north);
        main.add("South", bottom);
        main.add("East", east);
        main.add("West", west);
        main.add("Center", scene);
        setLayout(new BorderLayout());
        // A pop-up scene shows only a button in the page; main goes into its own frame of popSize,
        // which closing only hides, and opening it runs update so it shows current values.
        if (isPop()) {
            popRealSize = getSize();
            Button open = new Button(BasicStr.hasContent(cfg.name) ? cfg.name : "Descartes");
            add("Center", open);
            popFrame = new Frame(cfg.name);
            popFrame.add(main);
            popFrame.setSize(popSize);
            popFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { popFrame.setVisible(false); }
            });
            open.addActionListener(e -> { popFrame.setVisible(true); popFrame.toFront(); update(); });
            if (shown != null) {
                popFrame.setBounds(shown);
                popFrame.setVisible(true);
            }
        } else {
            add("Center", main);
        }
        // cs is always the first space, so a config needs at least one space; cfg.sc[0] is already
        // read above.
        cs = (Space)spaces.elementAt(0);
        language = Tr.getActiveLanguage();
        // validate comes before update because update places each space against scene.getSize(),
        // which is right only after layout.
        validate();
        update();
    }

    /**
     * A set width or zero rows gives one column with a row per control (at least one row);
     * otherwise it is rows by ceil(n / rows) columns, so five controls in two rows give
     * GridLayout(2, 3).
     */
    private void region(Panel p, Vector v, int rows, int width) {
        if (width > 0 || rows == 0) {
            p.setLayout(new GridLayout(Math.max(v.size(), 1), 1));
            // Only the width counts here; BorderLayout sizes east and west by their preferred
            // width.
            if (width > 0) p.setPreferredSize(new Dimension(width, 0));
        } else {
            p.setLayout(new GridLayout(rows, (v.size() + rows - 1) / rows));
        }
        for (int i = 0; i < v.size(); i++) p.add((Component)v.elementAt(i));
    }

    private void button(int i) {
        if (i == 0) about();
        if (i == 1) edit();
        if (i == 2) reinit();
        if (i == 3) clear();
    }

    /** The space of that name; the first for no name or an unknown one. */
    Space space(String name) {
        // Exact, case-sensitive match on the space's name.
        for (int i = 0; i < spaces.size(); i++)
            if (((Space)spaces.elementAt(i)).sc.getName().equals(name)) return (Space)spaces.elementAt(i);
        return (Space)spaces.elementAt(0);
    }

    /**
     * Null when cfg has no control of that id; build uses this to keep defaults from doubling
     * configured controls.
     */
    private controlConfig control(String id) {
        for (int i = 0; i < cfg.cc.length; i++) if (cfg.cc[i].getName().equals(id)) return cfg.cc[i];
        return null;
    }

    /** A text control: an area whose text is the variable's string (at Ok when it has buttons). */
    private Component textArea(final controlConfig c) {
        // A literal backslash-n in the configured text becomes a newline; the area is 3 rows by 20
        // columns.
        final TextArea ta = new TextArea(c.s_value[controlConfig.ixtext].replace("\\n", "\n"), 3, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
        final Node v = p.Var(c.getName());
        // The variable holds the start text from build on, before any edit.
        v.setStr(ta.getText());
        Panel P = new Panel(new BorderLayout());
        P.add("Center", ta);
        // With buttons the variable changes only on Ok; without them, every text change updates it
        // and runs update.
        if (translator.isTrue(c.s_value[controlConfig.ixbuttons])) {
            Button ok = new Button("Ok");
            ok.addActionListener(e -> { v.setStr(ta.getText()); update(); });
            P.add("South", ok);
        } else {
            ta.addTextListener(e -> { v.setStr(ta.getText()); update(); });
        }
        P.setBounds(c.getTextX(), c.getTextY(), c.getTextW(), c.getTextH());
        return P;
    }

    /** Audio: a button that plays the WAV file. Video: a stand-in panel naming the file. */
    private Component media(final controlConfig c) {
        Component m;
        if (c.getMediaType().equals("audio")) {
            // Each click opens a new clip of the file.
            Button play = new Button("\u25B6 " + c.getFileName());
            play.addActionListener(e -> play(c.getFileName()));
            m = play;
        } else {
            m = new Label("video: " + c.getFileName(), Label.CENTER);
            m.setBackground(java.awt.Color.darkGray);
            m.setForeground(java.awt.Color.white);
        }
        m.setBounds(c.getTextX(), c.getTextY(), c.getTextW(), c.getTextH());
        return m;
    }

    /** Plays a WAV file beside the page; the clip it plays, or null. */
    public Clip play(String file) {
        // The file is resolved against the document base; the started clip is returned so a caller
        // can stop it; a failure is printed and gives null.
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new URL(getDocumentBase(), file)));
            clip.start();
            return clip;
        } catch (Exception e) {
            System.out.println("audio " + file + ": " + e);
            return null;
        }
    }

    /** Puts an auxiliary into the parser. */
    private void define(auxConfig a) {
        String id = a.getName().trim(), expr = a.s_value[auxConfig.ixexpr];
        int k = id.indexOf('(');
        switch (a.type) {
            case 105: case 428:
                // The text between the first '(' and the last ')' is split on commas and trimmed:
                // "f(x, y)" defines f with params x and y.
                String[] params = k < 0 ? new String[0] : id.substring(k + 1, id.lastIndexOf(')')).split(",");
                for (int i = 0; i < params.length; i++) params[i] = params[i].trim();
                p.define(k < 0 ? id : id.substring(0, k), params, p.Analyse(expr));
                break;
            // Type 212 is stored as an event with its condition parsed ("0" as fallback) and is
            // not run now; type 106 runs once now and stays in always when always() says so.
            case 106: case 212:
                if (a.type == 212) {
                    events.addElement(a);
                    eventCond.put(a, p.Analyse(a.s_value[auxConfig.ixcondition], "0"));
                }
                else run(a);
                if (a.type == 106 && a.always()) always.addElement(a);
                break;
            default:
                // Runs once now; type 104 is always rerun by update, other types only when
                // always() says so.
                run(a);
                if (a.type == 104 || a.always()) always.addElement(a);
        }
    }

    /** Evaluates an auxiliary: a variable or constant takes its expression's value. */
    private void run(auxConfig a) {
        String id = a.getName().trim(), expr = a.s_value[auxConfig.ixexpr];
        // A String result sets the variable's text; any other result is cast to Double. Any
        // RuntimeException, from parsing or the cast, is printed with the id and leaves the
        // variable unchanged.
        if (a.type == 104 || a.type == 79) {
            try {
                Object v = p.Analyse(expr).value();
                if (v instanceof String) p.Var(id).setStr((String)v);
                else p.Var(id).setDouble(((Double)v).doubleValue());
            } catch (RuntimeException e) {
                System.out.println(id + ": " + e.getMessage());
            }
        } else if (a.type == 106) {
            processExpression(a.s_value[auxConfig.ixinit]);
            Node cond = p.Analyse(a.s_value[auxConfig.ixwhile], "0");
            for (int i = 0; i < 100000; i++) {
                processExpression(a.s_value[auxConfig.ixdo]);
                if (cond.Evaluate(0) == 0) break;
            }
        } else {
            processExpression(expr);
        }
    }

    /** Runs lines (separated by newlines or ";") of assignments and expressions. */
    public void processExpression(String lines) {
        if (lines == null) return;
        // Every newline and ';' ends a line wherever it stands; blank pieces are skipped, so
        // "a=1;b=a+1" runs a=1, then b=a+1.
        String[] l = lines.split("[\n;]");
        for (int i = 0; i < l.length; i++)
            if (l[i].trim().length() > 0) p.Analyse(l[i]).Evaluate(0);
    }

    /** What a change of a numeric control brings about. */
    public void controlChanged(com.torvotia.descgui.NumericControl c) {
        // The LMS report comes first, then the control's action, then update, so the display shows
        // the action's effects.
        informLMS("ctrl_N", c.getId(), "" + c.getValue(), new String[][] {{c.getId(), "" + c.getValue()}});
        c.runAction();
        update();
    }

    /** Brings the scene up to date with its variables. */
    public synchronized void update() {
        // Auxiliaries are recomputed first, so events, controls and spaces see fresh values;
        // update and build share this object's lock, so an update cannot run in the middle of a
        // rebuild.
        for (int i = 0; i < always.size(); i++) run((auxConfig)always.elementAt(i));
        for (int i = 0; i < events.size(); i++) {
            auxConfig e = (auxConfig)events.elementAt(i);
            boolean now = ((Node)eventCond.get(e)).Evaluate(0) != 0;
            // put returns the previous state, so an event fires only on its first check or when it
            // turns from false to true: with condition x>2 and x going 1, 3, 4, 1, 3, it fires at
            // the first 3 and again at the last.
            Boolean before = (Boolean)eventState.put(e, Boolean.valueOf(now));
            // An unknown action word parses to -1, which matches no case in execute, so nothing
            // runs.
            if (now && (before == null || !before.booleanValue()))
                Action.execute(this, Action.parse(e.s_value[auxConfig.ixaction]), e.s_value[auxConfig.ixparam], 0);
        }
        for (int i = 0; i < graphic.size(); i++) ((controlConfig)graphic.elementAt(i)).adjust();
        updateTextFieldsFromNodes();
        for (int i = 0; i < spaces.size(); i++) {
            Space s = (Space)spaces.elementAt(i);
            s.place(scene.getSize());
            s.repaint();
        }
        // The communicators hear of a change only after all the redrawing has been asked for.
        if (web2_0) sendChanges();
    }

    public void updateSpinners() {
        updateTextFieldsFromNodes();
    }

    /** The numeric controls show their variables' values. */
    public void updateTextFieldsFromNodes() {
        for (int i = 0; i < numeric.size(); i++) ((com.torvotia.descgui.NumericControl)numeric.elementAt(i)).update();
    }

    /** Builds the scene again from cfg, with the start values. */
    public void restart(boolean execConfig) {
        // Rebuilds from the current cfg, then lets the parent lay out again.
        build();
        if (getParent() != null) getParent().validate();
    }

    /** Start values again. */
    public void reinit() {
        restart(false);
    }

    /** Clears the traces. */
    public void clear() {
        for (int i = 0; i < spaces.size(); i++) ((Space)spaces.elementAt(i)).clearTrace();
    }

    public void about() {
        new copyright(this, cfg.name).display();
    }

    /** The scene's editor, once it has been opened. */
    public com.torvotia.descedit.configEdit editor;

    /** Opens the scene's editor. */
    public void edit() {
        // Created once and reused; setInfo runs on every opening.
        if (editor == null) editor = new com.torvotia.descedit.configEdit(this);
        editor.setInfo();
        editor.setSize(780, 560);
        editor.show();
    }

    public void startAnimation() {
        // Any running animation is stopped first; an old thread that is no longer anim ends at its
        // next check.
        stopAnimation();
        final animConfig a = cfg.animC;
        anim = new Thread(() -> {
            Thread me = Thread.currentThread();
            // The condition is parsed once per thread, with "1" as fallback.
            Node cond = p.Analyse(a.s_value[animConfig.ixwhile], "1");
            // Each pass runs init, then do and update at least once, repeating while this thread
            // is still current and the condition is non-zero; passes repeat while loop is true.
            do {
                processExpression(a.s_value[animConfig.ixinit]);
                do {
                    processExpression(a.s_value[animConfig.ixdo]);
                    update();
                    try {
                        // At least 1 ms even for a delay of 0 or less; 60 is the fallback passed
                        // to parseInteger.
                        Thread.sleep(Math.max(1, BasicStr.parseInteger(a.s_value[animConfig.ixdelay], 60, 60)));
                    } catch (InterruptedException e) {
                        // An interrupt from stopAnimation during the sleep ends the thread at
                        // once.
                        return;
                    }
                } while (anim == me && cond.Evaluate(0) != 0);
            } while (anim == me && translator.isTrue(a.s_value[animConfig.ixloop]));
            // Cleared only while still current, so a newer thread's reference is left alone.
            if (anim == me) anim = null;
        });
        // A daemon thread, so it does not keep the JVM alive.
        anim.setDaemon(true);
        anim.start();
    }

    public void stopAnimation() {
        Thread t = anim;
        // anim is cleared before the interrupt, so the loop sees it is no longer current even if
        // the interrupt lands outside the sleep.
        anim = null;
        if (t != null) t.interrupt();
    }

    public boolean isAnimating() {
        return anim != null;
    }

    public void toggleAnimation() {
        if (anim != null) stopAnimation();
        else startAnimation();
    }

    /** The scene of the first applet of a page beside this one, for an AP space. */
    Component sceneOf(String file) {
        // Only the first applet tag of the page is used. The new scene shares this one's context
        // and code base; its document base is the loaded page, so its files resolve beside it. Any
        // failure, including a page with no tag, gives a label with the message instead.
        try {
            URL u = new URL(getDocumentBase(), file.trim());
            String html = mjaFile.readURL(u);
            Point[] l = mjaHtml.getAppletCodeLimits(html);
            Descartes d = new Descartes();
            d.setAppletParams(mjaHtml.getAppletParams(html.substring(l[0].x, l[0].y)));
            d.setAppletContext(getAppletContext());
            d.setDocBase(u);
            d.setCodeBase(getCodeBase());
            d.init();
            d.start();
            return d;
        } catch (Exception e) {
            return new Label(file + ": " + e.getMessage());
        }
    }

    /** A text file beside the page, or "" when it can't be read. */
    String readFile(String file) {
        try {
            return mjaFile.readURL(new URL(getDocumentBase(), file.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /* ---- the scripting face of the scene (common.DescartesInterface) ---- */

    private java.util.List<controlConfig> graded() {
        // Controls whose isEval holds, in config order.
        java.util.List<controlConfig> l = new java.util.ArrayList<>();
        for (int i = 0; i < cfg.cc.length; i++) if (cfg.cc[i].isEval()) l.add(cfg.cc[i]);
        return l;
    }

    /** Whether a value is one of a pattern's answers: numbers (to the control's decimals), [a,b] intervals or texts. */
    private boolean right(controlConfig c, String pattern) {
        Node v = p.Var(c.getName());
        // Alternatives are split on "|". A variable with no text is numeric: it matches an
        // inclusive [a,b] interval of two expressions, or a number compared after both sides are
        // formatted with the control's decimals (2 is the fallback passed). A text variable
        // matches a trimmed alternative with case ignored.
        String[] alt = pattern.split("\\|");
        for (int i = 0; i < alt.length; i++) {
            String a = alt[i].trim();
            if (a.startsWith("[") && a.endsWith("]")) {
                String[] t = BasicStr.getTokens("(" + a.substring(1, a.length() - 1) + ")");
                if (v.s == null && t.length == 2 && p.Analyse(t[0]).Evaluate(0) <= v.r && v.r <= p.Analyse(t[1]).Evaluate(0)) return true;
            } else if (v.s != null) {
                if (v.s.trim().equalsIgnoreCase(a)) return true;
            } else {
                int d = BasicStr.parseInteger(c.s_value[controlConfig.ixdecimals], 2, 2);
                if (BasicStr.DoubleToString(v.r, d, true).equals(BasicStr.DoubleToString(p.Analyse(a).Evaluate(Double.NaN), d, true))) return true;
            }
        }
        return false;
    }

    /** The mark of the graded controls (by their weights, out of 100), their hits and errors. */
    public String getEvaluation() {
        double total = 0, got = 0;
        _aciertos_ = _errores_ = 0;
        for (controlConfig c : graded()) {
            // A weight is an expression, with 1 as fallback; hits and errors count controls, not
            // weights.
            double w = p.Analyse(c.s_value[controlConfig.ixweight], 1).Evaluate(1);
            total += w;
            if (right(c, c.getAnswerPattern())) {
                got += w;
                _aciertos_++;
            } else {
                _errores_++;
            }
        }
        // With weights 1, 1 and 2 and the first and last right, got is 3 of 4, so the mark is 75;
        // a total of 0 gives 100.
        _nota_ = total == 0 ? 100 : (int)Math.round(100 * got / total);
        return "nota=" + _nota_ + " aciertos=" + _aciertos_ + " errores=" + _errores_;
    }

    /** The graded controls show their first answers; showAnswer puts back what was typed. */
    public void showSolution() {
        // The current values are saved first, so showAnswer can restore them; a second call saves
        // the solutions instead.
        answers = dump();
        for (controlConfig c : graded()) {
            String a = c.getAnswerPattern().split("\\|")[0].trim();
            // For an interval the first answer is its lower bound.
            if (a.startsWith("[")) a = BasicStr.getTokens("(" + a.substring(1, a.length() - 1) + ")")[0];
            Node v = p.Var(c.getName());
            if (v.s != null) v.setStr(a);
            else v.setDouble(p.Analyse(a).Evaluate(v.r));
        }
        update();
    }

    public void showAnswer() {
        if (answers != null) undump(answers);
    }

    /** The values of the controls and auxiliaries, one "name=value" line each. */
    public String dump() {
        // Numeric control ids, then each graphic control's .x and .y, then auxiliaries of types
        // 104 and 79. Texts are written in single quotes and numbers by Double.toString, so each
        // line is an assignment that undump can run again.
        Vector names = new Vector();
        for (int i = 0; i < numeric.size(); i++) names.addElement(((com.torvotia.descgui.NumericControl)numeric.elementAt(i)).getId());
        for (int i = 0; i < graphic.size(); i++) {
            names.addElement(((controlConfig)graphic.elementAt(i)).getName() + ".x");
            names.addElement(((controlConfig)graphic.elementAt(i)).getName() + ".y");
        }
        for (int i = 0; i < cfg.auxiliar.length; i++)
            if (cfg.auxiliar[i].type == 104 || cfg.auxiliar[i].type == 79) names.addElement(cfg.auxiliar[i].getName());
        String s = "";
        for (int i = 0; i < names.size(); i++) {
            Node v = p.Var((String)names.elementAt(i));
            s += names.elementAt(i) + "=" + (v.s != null ? "'" + v.s + "'" : Double.toString(v.r)) + "\n";
        }
        return s;
    }

    public void undump(String str) {
        // Runs the lines as assignments, then brings the scene up to date.
        processExpression(str);
        update();
    }

    /** The value of an expression; an exception for one that does not parse. */
    public String Evaluate(String exp) throws Exception {
        Object v = p.Analyse(exp).value();
        // Text comes back as it is; a number goes through DoubleToString with 6 and false.
        return v instanceof String ? (String)v : BasicStr.DoubleToString(((Double)v).doubleValue(), 6, false);
    }

    public void refresh() {
        update();
    }

    /** The config the page gave, again. */
    public void original() {
        // Drops every scripting change and rebuilds from a clone of the page's config.
        cfg = original.cloneConfig();
        restart(false);
    }

    /** Starts the animation, when there is one, from its init expression. */
    public void initAnimation() {
        // Unlike start, this ignores the auto value.
        if (cfg.animC.active) startAnimation();
    }

    /** Which of the four buttons show: an attribute list of their words and yes or no. */
    public void setButtons(String f) {
        Attribute[] a = Attribute.parse(f);
        for (int i = 0; i < 4; i++) {
            // The words come from the same indices 36 to 39 as the button labels; an empty value
            // leaves that button as it is.
            String v = Tr.getValue(a, 36 + i);
            if (v.length() > 0) cfg.buttonVisible[i] = translator.isTrue(v);
        }
        restart(false);
    }

    private String[] texts(com.torvotia.descgui.edit.editObject[] e) {
        String[] s = new String[e.length];
        for (int i = 0; i < e.length; i++) s[i] = e[i].toString(" ", Tr);
        return s;
    }

    private int find(com.torvotia.descgui.edit.editObject[] e, String name) {
        for (int i = 0; i < e.length; i++) if (e[i].getName().equals(name)) return i;
        return -1;
    }

    /** The list with the element of that name replaced (or, for a null name, added); null text removes it. */
    private Vector change(com.torvotia.descgui.edit.editObject[] e, String name, String text) {
        // Works on the text forms: a null name appends text, a found name with null text removes
        // it, a found name with text replaces it, and an unknown name leaves the list unchanged.
        Vector v = new Vector(java.util.Arrays.asList(texts(e)));
        int i = name == null ? -1 : find(e, name);
        if (i >= 0 && text == null) v.removeElementAt(i);
        else if (i >= 0) v.setElementAt(text, i);
        else if (name == null) v.addElement(text);
        return v;
    }

    private void setControls(Vector v) {
        // The whole array is replaced by parsing each text, and the scene is rebuilt, so every
        // add, replace or delete costs a full build.
        cfg.cc = new controlConfig[v.size()];
        for (int i = 0; i < v.size(); i++) cfg.cc[i] = new controlConfig(Tr, (String)v.elementAt(i));
        restart(false);
    }

    private void setAux(Vector v) {
        cfg.auxiliar = new auxConfig[v.size()];
        for (int i = 0; i < v.size(); i++) cfg.auxiliar[i] = new auxConfig(Tr, Attribute.parse((String)v.elementAt(i)));
        restart(false);
    }

    private void setGraphs(Vector v) {
        cfg.gR2c = new graphR2Config[v.size()];
        for (int i = 0; i < v.size(); i++) cfg.gR2c[i] = new graphR2Config(Tr, (String)v.elementAt(i), "");
        // applyMacros runs on the new graph list before the rebuild.
        cfg.applyMacros();
        restart(false);
    }

    public void removeControls() { setControls(new Vector()); }
    public void addControl(String str) { setControls(change(cfg.cc, null, str)); }
    public void replaceControl(String name, String str) { setControls(change(cfg.cc, name, str)); }
    public void deleteControl(String name) { setControls(change(cfg.cc, name, null)); }
    /**
     * Null for an unknown name; otherwise the control's config text with spaces between
     * attributes.
     */
    public String getControl(String name) { int i = find(cfg.cc, name); return i < 0 ? null : cfg.cc[i].toString(" ", Tr); }

    public void removeAux() { setAux(new Vector()); }
    public void addAux(String str) { setAux(change(cfg.auxiliar, null, str)); }
    public void replaceAux(String name, String str) { setAux(change(cfg.auxiliar, name, str)); }
    public void deleteAux(String name) { setAux(change(cfg.auxiliar, name, null)); }
    public String getAux(String name) { int i = find(cfg.auxiliar, name); return i < 0 ? null : cfg.auxiliar[i].toString(" ", Tr); }

    /** Graphs are named by their expressions. */
    public void removeGraphs() { setGraphs(new Vector()); }
    public void addGraph(String str) { setGraphs(change(cfg.gR2c, null, str)); }
    public void replaceGraph(String name, String str) { setGraphs(change(cfg.gR2c, name, str)); }
    public void deleteGraph(String name) { setGraphs(change(cfg.gR2c, name, null)); }
    public String getGraph(String name) { int i = find(cfg.gR2c, name); return i < 0 ? null : cfg.gR2c[i].toString(" ", Tr); }

    /**
     * No rebuild: the animation stops and is marked inactive, so getAnimation returns "".
     */
    public void removeAnimation() {
        stopAnimation();
        cfg.animC.active = false;
    }

    public String getAnimation() {
        return cfg.animC.active ? cfg.animC.toString(" ", Tr) : "";
    }

    /**
     * The new animation is not started; initAnimation or toggleAnimation starts it.
     */
    public void setAnimation(String str) {
        stopAnimation();
        cfg.animC = new animConfig(Tr, str);
        cfg.animC.active = true;
    }

    /** The scene's applet tag, plain or with its characters beyond ASCII as HTML entities. */
    public String getCode(boolean encoded) {
        String s = getAppliedCode();
        return encoded ? mjaHtml.getHTMLEncoding(s) : s;
    }

    public String getCode() {
        // Encoded by default.
        return getCode(true);
    }

    /** With Web 2.0 on, every change of the scene goes to its communicators. */
    public void setDescartesWeb2_0(boolean yesNo) {
        web2_0 = yesNo;
    }

    /** The values of the controls and auxiliaries, as in dump. */
    public Attribute[] getState() {
        // Each dump line is cut at its first '=', so texts keep their quotes in the value.
        String[] l = dump().split("\n");
        Attribute[] a = new Attribute[l.length];
        for (int i = 0; i < l.length; i++) {
            int k = l[i].indexOf('=');
            a[i] = new Attribute(l[i].substring(0, k), l[i].substring(k + 1));
        }
        return a;
    }

    /** Another element changed: the scene takes its values. */
    public void changed(org.sydavio.matem.Communicator elem) {
        Attribute[] a = elem.getState();
        String s = "";
        for (int i = 0; i < a.length; i++) s += a[i].name + "=" + a[i].value + "\n";
        // Web 2.0 is off while the values come in, so taking another element's state does not send
        // it back out; the flag is restored afterwards.
        boolean w = web2_0;
        web2_0 = false;
        undump(s);
        web2_0 = w;
    }

    public void addCommunicator(org.sydavio.matem.Communicator elem) {
        if (!communicators.contains(elem)) communicators.addElement(elem);
    }

    /** Tells each communicator, as an element whose state is the scene's. */
    public void sendChanges() {
        // Made once; it passes on this scene's state, so each communicator receives the scene's
        // values.
        if (self == null) {
            self = new org.sydavio.matem.Communicator() {
                public Attribute[] getState() { return Descartes.this.getState(); }
                public void changed(org.sydavio.matem.Communicator vc) { Descartes.this.changed(vc); }
            };
        }
        for (int i = 0; i < communicators.size(); i++) ((org.sydavio.matem.Communicator)communicators.elementAt(i)).changed(self);
    }

    public String getInfo(String name, String args) {
        // "" for a name that is not a variable; a number goes through DoubleToString with 6 and
        // false.
        if (!p.isVar(name)) return "";
        Node v = p.Var(name);
        return v.s != null ? v.s : BasicStr.DoubleToString(v.r, 6, false);
    }

    /** "processExpression" runs its lines; the other names are those of the actions. */
    public void doAction(String name, String args) {
        // Either way update runs afterwards, so the scene shows the result.
        if ("processExpression".equals(name)) processExpression(args);
        else Action.execute(this, Action.parse(name), args, 0);
        update();
    }

    public String class_Id() {
        return "Descartes";
    }

    public Dimension getRealSize() {
        // A pop-up scene reports its window size, not its button's.
        return isPop() ? popSize : getSize();
    }

    public void updateProposedDimension() {
        proposedDimension = getRealSize();
    }

    /** The applet tag of the applied config, as the scene editor writes it. */
    public String getAppliedCode() {
        // The tag is rebuilt from the applied cfg, using the real size and, for a pop-up, the
        // in-page size.
        Dimension d = getRealSize();
        return com.torvotia.descedit.configEdit.toAppletString(cfg.course, cfg.unit, cfg.name, Tr, cfg.toAppletParams(Tr),
            BasicStr.getReducedCodeBase(this), "" + d.width, "" + d.height, false, isPop(),
            "" + popRealSize.width, "" + popRealSize.height, undo_active);
    }

    public String toAppletString() {
        return getAppliedCode();
    }

    protected String getInfoInd() {
        return cfg.name;
    }

    protected String getInfoEst() {
        // One "id=value;" pair for each numeric control, in build order, hidden ones included.
        String s = "";
        for (int i = 0; i < numeric.size(); i++) {
            com.torvotia.descgui.NumericControl c = (com.torvotia.descgui.NumericControl)numeric.elementAt(i);
            s += c.getId() + "=" + c.getValue() + ";";
        }
        return s;
    }
}
