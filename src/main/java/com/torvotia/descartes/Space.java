/*
 * Draws a space into an off-screen image and handles the mouse on it. The layers go in this order:
 * background colour, background image, the grid (skipped for R3), the trace image, the graphs and
 * then the controls. Scale and origin live in parser variables, so projection and injection read
 * the same values that expressions and dragging write. A press picks the topmost control under the
 * pointer, a drag moves that control or else pans the origin, and a release clears the choice.
 * Holder spaces leave their painting to their child component.
 */
package com.torvotia.descartes;

import com.torvotia.file.mjaFile;
import com.torvotia.lang.translator;
import com.torvotia.math.R2;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A space of the scene. An R2 space draws its background, grid (net every unit, net10 every ten),
 * axes and numbers, the traces, the graphs and the graphic and text controls; its scale and
 * origin (pixels from the centre) are the variables escala, Ox and Oy for the first space and
 * id.escala, id.Ox, id.Oy for the others. The mouse drags the graphic controls, and the origin
 * when the space is not fixed. TA, AP and HTMLIFrame spaces show their file: its text, the scene
 * of its page, or the page's text.
 */
public class Space extends Panel {

    public spaceConfig sc;
    /**
     * These are parser variables, so setting them here changes what formulas read, and a formula
     * that sets them moves the picture.
     */
    public Node Nesc, NOx, NOy;
    public Vector controls = new Vector(), graphs = new Vector();
    protected Descartes D;
    private Node drawIf;
    /**
     * Kept as raw strings so that place can re-read them, as expressions or percentages, at each
     * layout.
     */
    private String x, y, w, h;
    /**
     * traceIm keeps marks across frames; traceGraphics replaces it, and so clears it, whenever the
     * size changes.
     */
    private Image traceIm, bgImage;
    private java.awt.image.BufferedImage backIm;
    /**
     * True for TA, HTMLIFrame and AP, whose child component fills the space, so paint draws
     * nothing.
     */
    boolean holder;
    /**
     * dragged is the control picked at press; lastX and lastY let drag pan by the pointer's
     * movement since the last event.
     */
    private controlConfig dragged;
    private int lastX, lastY;

    public Space(Descartes D, spaceConfig sc, boolean first) {
        this.D = D;
        this.sc = sc;
        setLayout(null);
        // The first space uses bare names; a space named E2 gets E2.escala, E2.Ox and E2.Oy.
        String pre = first ? "" : sc.getName() + ".";
        Nesc = D.p.Var(pre + "escala");
        NOx = D.p.Var(pre + "Ox");
        NOy = D.p.Var(pre + "Oy");
        // 48 and 0 are the defaults passed to Analyse and Evaluate for the scale and the origin.
        Nesc.setDouble(D.p.Analyse(sc.s_value[spaceConfig.ixscale], 48).Evaluate(48));
        NOx.setDouble(D.p.Analyse(sc.s_value[spaceConfig.ixOx], 0).Evaluate(0));
        NOy.setDouble(D.p.Analyse(sc.s_value[spaceConfig.ixOy], 0).Evaluate(0));
        // Analysed once here and evaluated again at each place.
        drawIf = D.p.Analyse(sc.s_value[spaceConfig.ixdrawif], "1");
        x = sc.s_value[spaceConfig.ixx];
        y = sc.s_value[spaceConfig.ixy];
        w = sc.s_value[spaceConfig.ixwidth];
        h = sc.s_value[spaceConfig.ixheight];
        bgImage = mjaFile.loadImage(D.imagesHT, D, sc.s_value[spaceConfig.iximage]);
        setBackground(color(spaceConfig.ixbackground, Color.white));
        String type = sc.s_value[spaceConfig.ixtype];
        String file = sc.s_value[spaceConfig.ixfile];
        holder = type.equals("TA") || type.equals("HTMLIFrame") || type.equals("AP");
        if (type.equals("TA") || type.equals("HTMLIFrame")) {
            // TA shows the file attribute itself as editable text; HTMLIFrame reads the file,
            // removes everything between < and >, and shows the result read-only.
            String text = type.equals("TA") ? file : D.readFile(file).replaceAll("<[^>]*>", "");
            TextArea ta = new TextArea(text, 5, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
            ta.setEditable(type.equals("TA"));
            // BorderLayout replaces the null layout so the child fills the whole space.
            setLayout(new java.awt.BorderLayout());
            add("Center", ta);
        } else if (type.equals("AP")) {
            setLayout(new java.awt.BorderLayout());
            add("Center", D.sceneOf(file));
        }
        // A single adapter serves both the button and the motion listener.
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) { press(e.getX(), e.getY()); }
            public void mouseDragged(MouseEvent e) { drag(e.getX(), e.getY()); }
            public void mouseReleased(MouseEvent e) { release(); }
            public void mouseMoved(MouseEvent e) { hover(e.getX(), e.getY()); }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
    }

    /**
     * grid passes null as dflt and then skips any layer whose colour comes back null.
     */
    public Color color(int ix, Color dflt) {
        return D.Tr.ParseColor(sc.s_value[ix], dflt, null);
    }

    /** Places the space in a scene of that size; places and sizes ending in % are parts of it. */
    public void place(Dimension scene) {
        // x and y default to 0, and width and height default to the whole scene's size.
        setBounds(size(x, scene.width, 0), size(y, scene.height, 0), size(w, scene.width, scene.width), size(h, scene.height, scene.height));
        // Evaluated with 1 as its default, so the space is shown unless drawif gives 0 or less.
        setVisible(drawIf.Evaluate(1) > 0);
    }

    private int size(String s, int whole, double dflt) {
        s = s.trim();
        // For example "25%" of a width of 800 gives round(800 * 25 / 100.0) = 200.
        if (s.endsWith("%")) return (int)Math.round(whole * BasicStr.parseInteger(s.substring(0, s.length() - 1), 100, 100) / 100.0);
        return (int)Math.round(D.p.Analyse(s, dflt).Evaluate(dflt));
    }

    public boolean isR3() { return sc.s_value[spaceConfig.ixtype].equals("R3"); }

    /** Pixel position to the space's coordinates. */
    public R2 injection(double px, double py) {
        double e = Nesc.getDouble();
        // This inverts projection, and y is flipped because screen y grows downward. With a size
        // of 400 by 300, Ox = Oy = 0 and escala 48, pixel (248, 102) gives (1, 1).
        return new R2((px - getWidth() / 2.0 - NOx.getDouble()) / e, (getHeight() / 2.0 + NOy.getDouble() - py) / e);
    }

    /** The space's coordinates to a pixel position. */
    public R2 projection(R2 p) {
        double e = Nesc.getDouble();
        // The origin sits at the centre, moved Ox pixels right and Oy pixels down.
        return new R2(getWidth() / 2.0 + NOx.getDouble() + p.x * e, getHeight() / 2.0 + NOy.getDouble() - p.y * e);
    }

    /** Whether a pixel position falls in the space. */
    public boolean inside(R2 p) {
        return p.x >= 0 && p.y >= 0 && p.x < getWidth() && p.y < getHeight();
    }

    public void clearTrace() {
        // Dropping the image clears every trace; the next trace gets a fresh one from
        // traceGraphics.
        traceIm = null;
        repaint();
    }

    private Graphics traceGraphics() {
        // Returns null for a zero-sized space, and callers then skip the mark. ARGB keeps unmarked
        // pixels transparent over the grid.
        if (traceIm == null || traceIm.getWidth(null) != getWidth() || traceIm.getHeight(null) != getHeight()) {
            if (getWidth() <= 0 || getHeight() <= 0) return null;
            traceIm = new java.awt.image.BufferedImage(getWidth(), getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        }
        return traceIm.getGraphics();
    }

    /** Leaves the control's mark on the traces. */
    void trace(controlConfig c) {
        Graphics g = traceGraphics();
        if (g == null) return;
        c.drawControl(true, new Graphics[] {g});
        g.dispose();
    }

    public void update(Graphics g) {
        // Calls paint directly instead of clearing first, since draw covers every pixel with its
        // buffer.
        paint(g);
    }

    public void paint(Graphics g) {
        if (!holder) draw(g);
    }

    /** The picture being drawn, for the graphs that read it (a fill). */
    public java.awt.image.BufferedImage picture() {
        // Null until the first draw; afterwards it holds the last frame.
        return backIm;
    }

    /** Draws the whole picture of the space off screen, then onto g. */
    public synchronized void draw(Graphics G) {
        int W = getWidth(), H = getHeight();
        if (W <= 0 || H <= 0) return;
        if (backIm == null || backIm.getWidth() != W || backIm.getHeight() != H)
            backIm = new java.awt.image.BufferedImage(W, H, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Graphics g = backIm.getGraphics();
        // Space3D overrides picture to add its axes and wireframes.
        picture(g, W, H);
        g.dispose();
        G.drawImage(backIm, 0, 0, this);
    }

    void picture(Graphics g, int W, int H) {
        g.setColor(getBackground());
        g.fillRect(0, 0, W, H);
        if (bgImage != null) {
            // Any non-empty bgdisplay stretches the image over the space; an empty one draws it at
            // its own size at the top left.
            if (sc.s_value[spaceConfig.ixbgdisplay].length() > 0)
                g.drawImage(bgImage, 0, 0, W, H, this);
            else
                g.drawImage(bgImage, 0, 0, this);
        }
        if (!isR3()) grid(g, W, H);
        // Traces go over the grid but under the graphs and controls.
        if (traceIm != null) g.drawImage(traceIm, 0, 0, this);
        Graphics[] gs = {g};
        for (int i = 0; i < graphs.size(); i++) {
            Graph gr = (Graph)graphs.elementAt(i);
            // A tracing graph stamps its mark into traceIm on every frame, so its marks build up
            // as values change.
            if (gr.hasTrace()) trace(gr);
            gr.draw(this, g, false);
        }
        for (int i = 0; i < controls.size(); i++) ((controlConfig)controls.elementAt(i)).drawControl(false, gs);
    }

    /** Leaves the graph's mark on the traces. */
    void trace(Graph gr) {
        Graphics g = traceGraphics();
        if (g == null) return;
        gr.draw(this, g, true);
        g.dispose();
    }

    private void grid(Graphics g, int W, int H) {
        double e = Nesc.getDouble();
        R2 o = projection(new R2(0, 0));
        Color net = color(spaceConfig.ixnet, null), net10 = color(spaceConfig.ixnet10, null), axes = color(spaceConfig.ixaxes, null);
        // Lines are drawn only when at least 4 pixels apart: at escala 2 the unit net is skipped
        // but net10 is drawn every 20 pixels.
        if (net != null && e >= 4) lines(g, net, e, o, W, H);
        if (net10 != null && e * 10 >= 4) lines(g, net10, 10 * e, o, W, H);
        if (axes != null) {
            g.setColor(axes);
            g.drawLine(0, o.iy(), W, o.iy());
            g.drawLine(o.ix(), 0, o.ix(), H);
            g.setColor(color(spaceConfig.ixtextcolor, Color.black));
            FontMetrics fm = g.getFontMetrics();
            g.drawString(sc.s_value[spaceConfig.ixxaxis], W - 4 - fm.stringWidth(sc.s_value[spaceConfig.ixxaxis]), o.iy() - 4);
            g.drawString(sc.s_value[spaceConfig.ixyaxis], o.ix() + 4, fm.getAscent() + 2);
            if (translator.isTrue(sc.s_value[spaceConfig.ixnumbers])) {
                double step = axisStep(e);
                // Decimals needed by the step: 0.5 gives 1 and 2 gives 0. The 1e-9 absorbs
                // rounding in log10 for exact powers of ten, so 0.01 gives 2.
                int dec = (int)Math.max(0, Math.ceil(-Math.log10(step) - 1e-9));
                // k starts at the first multiple of step at or right of the left edge; k = 0 is
                // skipped so nothing is written at the origin.
                for (long k = (long)Math.ceil(-o.x / e / step); o.x + k * step * e < W; k++)
                    if (k != 0) g.drawString(BasicStr.DoubleToString(k * step, dec, false), (int)Math.round(o.x + k * step * e) + 2, o.iy() + fm.getAscent() + 1);
                // k starts at the first multiple at or above the bottom edge and rises until the
                // top.
                for (long k = (long)Math.ceil((o.y - H) / e / step); o.y - k * step * e > 0; k++)
                    if (k != 0) g.drawString(BasicStr.DoubleToString(k * step, dec, false), o.ix() + 3, (int)Math.round(o.y - k * step * e) - 2);
            }
        }
    }

    /** The step of the axis numbers: 1, 2 or 5 times a power of ten, some 40 pixels or more apart. */
    static double axisStep(double e) {
        double p = Math.pow(10, Math.floor(Math.log10(40 / e)));
        // For escala 48: 40/48 gives p = 0.1; 0.1, 0.2 and 0.5 give 4.8, 9.6 and 24 pixels, so the
        // step is 1. For escala 10: p = 1, and 10 and 20 pixels are too close, so the step is 5.
        return p * e >= 40 ? p : 2 * p * e >= 40 ? 2 * p : 5 * p * e >= 40 ? 5 * p : 10 * p;
    }

    private static void lines(Graphics g, Color c, double d, R2 o, int W, int H) {
        g.setColor(c);
        // Starts at o.x reduced into [0, d): o.x = 250 with d = 48 starts at 10.
        for (double x = o.x - Math.floor(o.x / d) * d; x < W; x += d) g.drawLine((int)Math.round(x), 0, (int)Math.round(x), H);
        for (double y = o.y - Math.floor(o.y / d) * d; y < H; y += d) g.drawLine(0, (int)Math.round(y), W, (int)Math.round(y));
    }

    /** The active graphic control under the pixel, or null. */
    controlConfig controlAt(int px, int py) {
        // Searched from the last control, the one drawn on top, so the topmost hit wins. A hit
        // lies within size_x + 3 and size_y + 3 pixels of the control's position.
        for (int i = controls.size() - 1; i >= 0; i--) {
            controlConfig c = (controlConfig)controls.elementAt(i);
            R2 p = c.getControlPos();
            if (Math.abs(p.x - px) <= c.size_x + 3 && Math.abs(p.y - py) <= c.size_y + 3 && c.isActive() && c.isVisible()) return c;
        }
        return null;
    }

    void press(int x, int y) {
        dragged = controlAt(x, y);
        lastX = x;
        lastY = y;
        if (dragged != null) {
            dragged.isPressed = dragged.isSelected = true;
            repaint();
        }
    }

    void drag(int x, int y) {
        if (dragged != null) {
            // D.update recomputes the scene after the control moves.
            dragged.setControlPos(x, y);
            if (dragged.hasTrace) trace(dragged);
            D.update();
        } else if (!translator.isTrue(sc.s_value[spaceConfig.ixfixed]) && !isR3()) {
            NOx.setDouble(NOx.getDouble() + x - lastX);
            NOy.setDouble(NOy.getDouble() + y - lastY);
            D.update();
        }
        // Updated in every case, so the next delta is measured from here.
        lastX = x;
        lastY = y;
    }

    void release() {
        if (dragged != null) dragged.isPressed = dragged.isSelected = false;
        dragged = null;
        repaint();
    }

    void hover(int x, int y) {
        controlConfig c = controlAt(x, y);
        // At most one control, the one under the pointer, ends up with isOver set.
        for (int i = 0; i < controls.size(); i++) ((controlConfig)controls.elementAt(i)).isOver = controls.elementAt(i) == c;
        setCursor(Cursor.getPredefinedCursor(c != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
        repaint();
    }
}
