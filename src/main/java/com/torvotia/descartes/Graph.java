/*
 * Builds a drawable 2D graph from the string values of a graphR2Config. The constructor parses
 * colours, numeric expressions, intervals and the bracketed groups of the expression into Nodes
 * once, and draw() evaluates them on every call. draw() repeats the graph for each value of the
 * family variable and hands each copy to one(), which switches on type to plot an equation, a
 * curve or sequence, markers, segments, arrows, a polygon, an arc, a flood fill, text or an image.
 * Evaluation runs through parser variables (the family name, t or n, x and y), which drawing
 * overwrites and then restores. Groups in square brackets, or every group when abs is set, are
 * pixel positions; the others are projected through the Space.
 */
package com.torvotia.descartes;

import com.torvotia.file.mjaFile;
import com.torvotia.gui.mjaColor;
import com.torvotia.lang.translator;
import com.torvotia.math.R2;
import com.torvotia.parser.Node;
import com.torvotia.text.MathText;
import com.torvotia.util.BasicStr;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A 2D graph drawn in its space from its expression: an equation (y=f(x), x=f(y), or any
 * relation in x and y, inequalities filled), a curve (x(t),y(t)) on its interval, a sequence of
 * points for n, points, segments, arrows, a polygon, an arc (centre)radius(from,to degrees), a
 * fill from a point, a text at [pixels] or (coordinates), an image. A family repeats the graph
 * for each value of its parameter on its interval. An animated curve or sequence appears bit
 * by bit, whole after 2/frequency seconds. Lines break where the graph leaves the window or has
 * no value.
 */
class Graph {

    private Descartes D;
    private graphR2Config gc;
    private int type;
    private mjaColor color, fill, trace, border;
    private Node drawIf, width, size, spear, famA, famB, famSteps, tA, tB, tSteps;
    private Node relation;
    /**
     * groups holds one Node array per bracketed group of the expression, in order; pixels[i] says
     * whether group i is already in pixels.
     */
    private Node[][] groups;
    private Node middle;
    private boolean[] pixels;
    private MathText text;
    private java.awt.Font font;
    /**
     * Number of text lines, counting both real newlines and the two-character escape \n; it is 0
     * for empty text, so label() then draws nothing.
     */
    private int lines;
    private Image image;
    private String family;
    private boolean abs, animated;
    private Node freq;
    /**
     * Animation progress is measured from this time, so it counts from when the Graph is built,
     * not from its first draw.
     */
    private long t0 = System.currentTimeMillis();

    Graph(Descartes D, graphR2Config gc) {
        this.D = D;
        this.gc = gc;
        type = gc.type;
        String[] v = gc.s_value;
        // Only the line colour has a default (black); a null fill, trace or border means that
        // feature is off, e.g. hasTrace() is false without a trace.
        color = D.Tr.parseColor(v[graphR2Config.ixcolor], new mjaColor(Color.black), new mjaColor(Color.black));
        fill = D.Tr.parseColor(v[graphR2Config.ixfill], null, null);
        trace = D.Tr.parseColor(v[graphR2Config.ixtrace], null, null);
        border = D.Tr.parseColor(v[graphR2Config.ixtextborder], null, null);
        mjaColor[] cs = {color, fill, trace, border};
        for (int i = 0; i < cs.length; i++) if (cs[i] != null) cs[i].analyse(D.p);
        drawIf = D.p.Analyse(v[graphR2Config.ixdrawif], "1");
        width = D.p.Analyse(v[graphR2Config.ixwidth], 1);
        size = D.p.Analyse(v[graphR2Config.ixsize], 2);
        spear = D.p.Analyse(v[graphR2Config.ixspear], 8);
        abs = translator.isTrue(v[graphR2Config.ixabs]);
        animated = translator.isTrue(v[graphR2Config.ixanim]);
        freq = D.p.Analyse(v[graphR2Config.ixanimfreq], 1);
        family = v[graphR2Config.ixfamily].trim();
        Node[] f = interval(v[graphR2Config.ixfamilyinterval]);
        famA = f[0];
        famB = f[1];
        famSteps = D.p.Analyse(v[graphR2Config.ixfamilysteps], 8);
        Node[] t = interval(v[graphR2Config.ixinterval]);
        tA = t[0];
        tB = t[1];
        tSteps = D.p.Analyse(v[graphR2Config.ixsteps], 50);
        String e = v[graphR2Config.ixexpr].trim();
        // Only type 61 gets a relation, and equation() returns at once when it is null.
        if (type == 61) relation = D.p.Analyse(e);
        Vector parts = parts(e);
        Vector g = new Vector(), px = new Vector();
        for (int i = 0; i < parts.size(); i++) {
            String s = (String)parts.elementAt(i);
            // For "(1,2)[3,4] 5", parts() gives "(1,2)", "[3,4]" and "5": the brackets are swapped
            // for parentheses so getTokens splits the coordinates, and each coordinate defaults to
            // 0.
            if (s.startsWith("(") || s.startsWith("[")) {
                String[] tk = BasicStr.getTokens("(" + s.substring(1, s.length() - 1) + ")");
                Node[] n = new Node[tk.length];
                for (int k = 0; k < tk.length; k++) n[k] = D.p.Analyse(tk[k], 0);
                g.addElement(n);
                px.addElement(Boolean.valueOf(s.startsWith("[") || abs));
            } else {
                // Each plain text piece replaces the one before, so only the last is kept; arcs
                // use it as the radius.
                middle = D.p.Analyse(s, 1);
            }
        }
        groups = new Node[g.size()][];
        g.copyInto(groups);
        pixels = new boolean[px.size()];
        for (int i = 0; i < pixels.length; i++) pixels[i] = ((Boolean)px.elementAt(i)).booleanValue();
        font = BasicStr.parseFont(v[graphR2Config.ixfont], new java.awt.Font("SansSerif", 0, 12));
        text = new MathText(D.p, D.Tr, v[graphR2Config.ixtext], D.p.Analyse(v[graphR2Config.ixdecimals], 2),
            translator.isNotFalse(v[graphR2Config.ixfixed]), font, Color.black);
        lines = v[graphR2Config.ixtext].length() == 0 ? 0 : v[graphR2Config.ixtext].replace("\\n", "\n").split("\n").length;
        // The image is loaded only for type 68, the one case in one() that draws it.
        if (type == 68) image = mjaFile.loadImage(D.imagesHT, D, v[graphR2Config.ixfile]);
    }

    /** "[a,b]" as two nodes (0 and 1 when missing). */
    private Node[] interval(String s) {
        // Strips one leading [ and one trailing ], then wraps the rest in parentheses for
        // getTokens; "[-2,3]" becomes "(-2,3)", giving -2 and 3, and a missing second bound falls
        // back to 1.
        String[] t = BasicStr.getTokens("(" + s.trim().replaceAll("^\\[|\\]$", "") + ")");
        return new Node[] {D.p.Analyse(t[0], 0), D.p.Analyse(t.length > 1 ? t[1] : "", 1)};
    }

    /** The top-level (...) and [...] groups of an expression, and the text between them. */
    static Vector parts(String e) {
        Vector v = new Vector();
        // depth counts open brackets of either kind together, so nested groups stay inside their
        // outer group.
        int depth = 0, start = 0;
        for (int i = 0; i < e.length(); i++) {
            char c = e.charAt(i);
            // An opening bracket at depth 0 emits the trimmed text before it and starts a group
            // there.
            if ((c == '(' || c == '[') && depth++ == 0) {
                if (e.substring(start, i).trim().length() > 0) v.addElement(e.substring(start, i).trim());
                start = i;
            } else if ((c == ')' || c == ']') && --depth == 0) {
                v.addElement(e.substring(start, i + 1));
                start = i + 1;
            }
        }
        // Text after the last group is kept too, so "2(0,0)(1,1)" yields "2", "(0,0)" and "(1,1)".
        if (e.substring(start).trim().length() > 0) v.addElement(e.substring(start).trim());
        return v;
    }

    boolean hasTrace() {
        return trace != null;
    }

    /** Draws the graph, in its trace colour for the traces. */
    void draw(Space s, Graphics g0, boolean asTrace) {
        // Works on a copy so the stroke, hints and colours set here never reach the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D)g0.create();
        g.setStroke(new BasicStroke((float)width.Evaluate(1)));
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        // With a family, the variable is saved, then set to famA + k*(famB-famA)/max(1,steps) for
        // k = 0..steps: famA 0, famB 1 and 4 steps draw five copies at 0, .25, .5, .75 and 1.
        // Without one, steps is 0 and the loop runs once without setting anything.
        Node fv = family.length() > 0 ? D.p.Var(family) : null;
        double kept = fv == null ? 0 : fv.getDouble();
        int steps = fv == null ? 0 : (int)Math.max(0, Math.round(famSteps.Evaluate(8)));
        for (int k = 0; k <= steps; k++) {
            if (fv != null) fv.setDouble(famA.Evaluate(0) + k * (famB.Evaluate(1) - famA.Evaluate(0)) / Math.max(1, steps));
            // drawIf is evaluated for each family value, so a condition on the parameter can hide
            // single copies.
            if (drawIf.Evaluate(1) > 0) one(s, g, (asTrace ? trace : color).getAdaptedColor());
        }
        if (fv != null) fv.setDouble(kept);
        g.dispose();
    }

    private R2 at(Space s, int i) {
        Node[] n = groups[i];
        // A group with one coordinate gets y NaN, which ok() rejects, so that group is skipped.
        R2 p = new R2(n[0].Evaluate(Double.NaN), n.length > 1 ? n[1].Evaluate(Double.NaN) : Double.NaN);
        return pixels[i] ? p : s.projection(p);
    }

    /**
     * Rejects NaN and infinite coordinates; each caller skips such points instead of drawing them.
     */
    private static boolean ok(R2 p) {
        return !Double.isNaN(p.x) && !Double.isNaN(p.y) && !Double.isInfinite(p.x) && !Double.isInfinite(p.y);
    }

    private void one(Space s, Graphics2D g, Color c) {
        g.setColor(c);
        int n = groups.length;
        switch (type) {
            case 61: equation(s, g, c); return;
            case 62: case 428: path(s, g, type == 428); return;
            // Each point is a circle of radius size with the text placed above and to the right.
            case 64:
                for (int i = 0; i < n; i++) {
                    R2 p = at(s, i);
                    if (!ok(p)) continue;
                    int r = (int)Math.round(size.Evaluate(2));
                    mjaGraph.circle(g, p.ix(), p.iy(), r);
                    label(s, g, p.ix() + r, p.iy() - r - 2);
                }
                return;
            case 65: case 46:
                // Groups pair up as (0,1), (2,3) and so on; an odd last group is ignored, and the
                // text goes 3 pixels off the midpoint.
                for (int i = 0; i + 1 < n; i += 2) {
                    R2 a = at(s, i), b = at(s, i + 1);
                    if (!ok(a) || !ok(b)) continue;
                    g.drawLine(a.ix(), a.iy(), b.ix(), b.iy());
                    if (type == 46) head(g, a, b);
                    label(s, g, (a.ix() + b.ix()) / 2 + 3, (a.iy() + b.iy()) / 2 - 3);
                }
                return;
            case 67: {
                Polygon P = new Polygon();
                for (int i = 0; i < n; i++) {
                    R2 p = at(s, i);
                    // Invalid vertices are left out rather than ending the polygon; the fill is
                    // painted first so the outline stays on top.
                    if (ok(p)) P.addPoint(p.ix(), p.iy());
                }
                if (fill != null) {
                    g.setColor(fill.getAdaptedColor());
                    g.fillPolygon(P);
                    g.setColor(c);
                }
                g.drawPolygon(P);
                return;
            }
            case 66: {
                if (n < 1) return;
                R2 o = at(s, 0);
                double r = middle == null ? 1 : middle.Evaluate(1);
                // The radius is in pixels when abs is set and is otherwise multiplied by the value
                // of s.Nesc.
                int R = (int)Math.round(abs ? r : r * s.Nesc.getDouble());
                double a1 = n > 1 ? groups[1][0].Evaluate(0) : 0, a2 = n > 1 && groups[1].length > 1 ? groups[1][1].Evaluate(360) : 360;
                // Angles are in degrees from the second group (defaults 0 and 360); centre (0,0),
                // radius 2 and angles (90,180) give from 90 and extent 90, which AWT draws
                // counterclockwise from three o'clock.
                int from = (int)Math.round(a1), ext = (int)Math.round(a2 - a1);
                if (fill != null) {
                    g.setColor(fill.getAdaptedColor());
                    g.fillArc(o.ix() - R, o.iy() - R, 2 * R, 2 * R, from, ext);
                    g.setColor(c);
                }
                g.drawArc(o.ix() - R, o.iy() - R, 2 * R, 2 * R, from, ext);
                return;
            }
            case 43: {
                BufferedImage im = s.picture();
                if (im == null || n < 1) return;
                R2 p = at(s, 0);
                // Fills the Space's picture, not the Graphics, with the fill colour or else the
                // line colour.
                if (ok(p)) flood(im, p.ix(), p.iy(), (fill != null ? fill.getAdaptedColor() : c).getRGB());
                return;
            }
            case 63:
                if (n < 1) return;
                R2 p = at(s, 0);
                if (!ok(p)) return;
                // Drawing the text at the eight neighbouring offsets in the border colour, then
                // once in the line colour on top, outlines it.
                if (border != null) {
                    Color b = border.getAdaptedColor();
                    for (int dx = -1; dx <= 1; dx++)
                        for (int dy = -1; dy <= 1; dy++) if (dx != 0 || dy != 0) label(s, g, p.ix() + dx, p.iy() + dy, b);
                }
                label(s, g, p.ix(), p.iy(), c);
                return;
            case 68:
                if (n < 1 || image == null) return;
                R2 q = at(s, 0);
                // The point is the image's top-left corner, and the Space is passed as the image
                // observer.
                if (ok(q)) g.drawImage(image, q.ix(), q.iy(), s);
        }
    }

    private void label(Space s, Graphics2D g, int x, int y) {
        label(s, g, x, y, g.getColor());
    }

    private void label(Space s, Graphics2D g, int x, int y, Color c) {
        for (int i = 0; i < lines; i++) {
            g.setFont(font);
            g.setColor(c);
            // Line i is drawn i font heights below y.
            g.drawString(text.getLine(i), x, y + i * g.getFontMetrics().getHeight());
        }
    }

    private void head(Graphics2D g, R2 a, R2 b) {
        // Builds a triangle with its tip at b and a base l pixels back with half-width l/2: from
        // a=(0,0) to b=(10,0) with l=8 the corners are (10,0), (2,-4) and (2,4). A zero-length
        // segment has no direction, so no head is drawn.
        double d = Math.hypot(b.x - a.x, b.y - a.y), l = spear.Evaluate(8);
        if (d == 0) return;
        double ux = (b.x - a.x) / d, uy = (b.y - a.y) / d;
        Polygon P = new Polygon();
        P.addPoint(b.ix(), b.iy());
        P.addPoint((int)Math.round(b.x - l * ux + l * uy / 2), (int)Math.round(b.y - l * uy - l * ux / 2));
        P.addPoint((int)Math.round(b.x - l * ux - l * uy / 2), (int)Math.round(b.y - l * uy + l * ux / 2));
        g.fillPolygon(P);
    }

    /** A curve in t, or the points of a sequence in n. */
    private void path(Space s, Graphics2D g, boolean sequence) {
        if (groups.length < 1 || groups[0].length < 2) return;
        Node v = D.p.Var(sequence ? "n" : "t");
        // Locks the variable while it is overwritten and restores its value when the loop ends.
        synchronized (v) {
            double kept = v.getDouble(), a = tA.Evaluate(0), b = tB.Evaluate(1);
            // A sequence takes whole steps from a: for a=1, b=10 it uses n = 1..10. A curve takes
            // tSteps intervals: 50 gives 51 samples from a to b.
            int steps = (int)Math.max(1, Math.round(sequence ? b - a : tSteps.Evaluate(50))), upto = steps;
            if (animated) {
                // upto grows as elapsed ms * freq * steps / 2000, so the path is whole after
                // 2000/freq ms; until then a repaint is asked for in 40 ms.
                upto = (int)Math.min(steps, (System.currentTimeMillis() - t0) * freq.Evaluate(1) * steps / 2000);
                if (upto < steps) s.repaint(40);
            }
            R2 prev = null;
            for (int k = 0; k <= upto; k++) {
                v.setDouble(sequence ? a + k : a + k * (b - a) / steps);
                R2 p = at(s, 0);
                if (sequence) {
                    if (ok(p)) mjaGraph.circle(g, p.ix(), p.iy(), (int)Math.round(size.Evaluate(2)));
                    continue;
                }
                // prev is reset to null after an invalid point, so the curve breaks there instead
                // of joining across the gap.
                line(g, prev, p, s.getHeight() + s.getWidth());
                prev = ok(p) ? p : null;
            }
            v.setDouble(kept);
        }
    }

    /** A piece of a line; none where a point is missing or the jump is wilder than the window. */
    private static void line(Graphics2D g, R2 a, R2 b, int wild) {
        if (a == null || !ok(b)) return;
        // A jump larger than the window in either coordinate, as at an asymptote, is not drawn.
        if (Math.abs(b.y - a.y) > wild || Math.abs(b.x - a.x) > wild) return;
        g.drawLine(a.ix(), a.iy(), b.ix(), b.iy());
    }

    private void equation(Space s, Graphics2D g, Color c) {
        if (relation == null) return;
        String sym = relation.getSymbol();
        boolean rel = sym.equals("=") || sym.equals("<") || sym.equals("<=") || sym.equals(">") || sym.equals(">=");
        // For a comparison, l and r are its two sides; any other expression is taken whole as l
        // with r null, and its zero set is drawn.
        Node l = rel ? relation.getLeft() : relation, r = rel ? relation.getRight()[0] : null;
        Node X = D.p.Var("x"), Y = D.p.Var("y");
        int W = s.getWidth(), H = s.getHeight();
        synchronized (X) {
            synchronized (Y) {
                double xk = X.getDouble(), yk = Y.getDouble();
                try {
                    // The explicit case covers y=f(x) with no y on the right, and x=f(y) with no x
                    // on the right; everything else goes to implicit().
                    if (sym.equals("=") && (l.getSymbol().equals("y") && !r.contains("y") || l.getSymbol().equals("x") && !r.contains("x"))) {
                        boolean ofX = l.getSymbol().equals("y");
                        R2 prev = null;
                        // Samples each pixel column (or row), maps it to world coordinates with
                        // injection, evaluates f there and projects the point back, so W+1 samples
                        // span the width.
                        for (int k = 0; k <= (ofX ? W : H); k++) {
                            R2 q = s.injection(ofX ? k : 0, ofX ? 0 : k);
                            (ofX ? X : Y).setDouble(ofX ? q.x : q.y);
                            double f = r.Evaluate(Double.NaN);
                            R2 p = s.projection(ofX ? new R2(q.x, f) : new R2(f, q.y));
                            line(g, prev, p, 2 * (W + H));
                            prev = ok(p) ? p : null;
                        }
                    } else {
                        implicit(s, g, c, sym, l, r, X, Y, W, H);
                    }
                } finally {
                    X.setDouble(xk);
                    Y.setDouble(yk);
                }
            }
        }
    }

    /** A relation in x and y on a grid of 4-pixel cells: its border, and the cells where an inequality holds. */
    private void implicit(Space s, Graphics2D g, Color c, String sym, Node l, Node r, Node X, Node Y, int W, int H) {
        // The grid runs two cells past the window: W=400 gives nx=102, with samples at pixels 0 to
        // 404.
        int d = 4, nx = W / d + 2, ny = H / d + 2;
        double[][] f = new double[nx][ny];
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++) {
                R2 q = s.injection(i * d, j * d);
                X.setDouble(q.x);
                Y.setDouble(q.y);
                // f holds l - r at each grid corner; its sign says which side of the relation the
                // corner is on.
                f[i][j] = l.Evaluate(Double.NaN) - (r == null ? 0 : r.Evaluate(Double.NaN));
            }
        boolean ineq = !sym.equals("=") && r != null;
        if (ineq) {
            g.setColor(fill != null ? fill.getAdaptedColor() : new Color(c.getRed(), c.getGreen(), c.getBlue(), 80));
            for (int i = 0; i + 1 < nx; i++)
                for (int j = 0; j + 1 < ny; j++) {
                    double v = f[i][j];
                    // Each cell is filled by the sign of its top-left sample, with equality
                    // counted only for <= and >=; without a fill colour the line colour is used at
                    // alpha 80.
                    if (sym.startsWith("<") ? v < 0 || sym.equals("<=") && v == 0 : v > 0 || sym.equals(">=") && v == 0)
                        g.fillRect(i * d, j * d, d, d);
                }
            g.setColor(c);
        }
        for (int i = 0; i + 1 < nx; i++)
            for (int j = 0; j + 1 < ny; j++) {
                double[] v = {f[i][j], f[i + 1][j], f[i + 1][j + 1], f[i][j + 1]};
                int[][] corner = {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}};
                Vector cut = new Vector();
                for (int e = 0; e < 4; e++) {
                    double a = v[e], b = v[(e + 1) % 4];
                    // Only edges whose ends differ in sign are cut; 0 counts as non-negative, and
                    // NaN ends are skipped.
                    if (Double.isNaN(a) || Double.isNaN(b) || (a < 0) == (b < 0) || a == b) continue;
                    // Linear interpolation puts the zero at a fraction t along the edge: a=1, b=-3
                    // gives t=0.25.
                    double t = a / (a - b);
                    int[] p = corner[e], q = corner[(e + 1) % 4];
                    cut.addElement(new R2((p[0] + t * (q[0] - p[0])) * d, (p[1] + t * (q[1] - p[1])) * d));
                }
                // Crossings are joined in the order found, first with second and third with
                // fourth, so a cell with four crossings gets two segments.
                for (int k = 0; k + 1 < cut.size(); k += 2) {
                    R2 a = (R2)cut.elementAt(k), b = (R2)cut.elementAt(k + 1);
                    g.drawLine(a.ix(), a.iy(), b.ix(), b.iy());
                }
            }
    }

    /** Paints the region of the seed's colour around (x,y). */
    private static void flood(BufferedImage im, int x, int y, int rgb) {
        int W = im.getWidth(), H = im.getHeight();
        if (x < 0 || y < 0 || x >= W || y >= H) return;
        int seed = im.getRGB(x, y);
        // If the seed already has the target colour, return at once; otherwise painted pixels
        // would still match the seed and be pushed again forever.
        if (seed == rgb) return;
        // Every pixel is recoloured when pushed and so pushed at most once, so W*H entries always
        // suffice; each entry stores y*W+x.
        int[] stack = new int[W * H];
        int top = 0;
        stack[top++] = y * W + x;
        im.setRGB(x, y, rgb);
        while (top > 0) {
            int k = stack[--top], px = k % W, py = k / W;
            // Spreads to the four side neighbours only, so a region joined only at a corner is not
            // filled.
            int[][] nb = {{px + 1, py}, {px - 1, py}, {px, py + 1}, {px, py - 1}};
            for (int i = 0; i < 4; i++) {
                int qx = nb[i][0], qy = nb[i][1];
                if (qx >= 0 && qy >= 0 && qx < W && qy < H && im.getRGB(qx, qy) == seed) {
                    im.setRGB(qx, qy, rgb);
                    stack[top++] = qy * W + qx;
                }
            }
        }
    }
}
