/*
 * Shows R3 graphs as wireframes over the inherited layers, then adds three labelled axes, each 2
 * units long. project turns a point about z by rotz degrees, tilts it by roty, drops the depth and
 * passes the result through the inherited projection, so escala, Ox and Oy still apply. Graphs
 * come in through add and are drawn on each picture; dragging changes both angles by the pointer's
 * movement.
 */
package com.torvotia.descartes;

import com.torvotia.math.R2;
import com.torvotia.parser.Node;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * An R3 space, drawn by a plain stand-in for a 3D renderer: its graphs (points, segments,
 * curves in t, surfaces in u and v, each from 0 to 1) as a wireframe in parallel projection,
 * turned by rot.z about the vertical axis and tilted by rot.y (degrees); dragging turns it.
 */
class Space3D extends Space {

    private Vector g3 = new Vector();
    private double rotz, roty;
    private int lastX, lastY;

    Space3D(Descartes D, spaceConfig sc, boolean first) {
        super(D, sc, first);
        // Defaults are 30 and 20 degrees; parseInteger limits the angles to whole numbers.
        rotz = BasicStr.parseInteger(sc.s_value[spaceConfig.ixrotz], 30, 30);
        roty = BasicStr.parseInteger(sc.s_value[spaceConfig.ixroty], 20, 20);
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // One pixel of drag is one degree. This listener runs beside the inherited one,
                // which never pans an R3 space.
                rotz += e.getX() - lastX;
                roty += e.getY() - lastY;
                lastX = e.getX();
                lastY = e.getY();
                repaint();
            }
            // Recording moves keeps the first drag delta from a stale position.
            public void mouseMoved(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
            }
        });
    }

    void add(graphR3Config g) {
        g3.addElement(g);
    }

    public double getRotZ() { return rotz; }
    public double getRotY() { return roty; }

    /** A point of space on the screen. */
    public R2 project(double x, double y, double z) {
        double a = Math.toRadians(rotz), b = Math.toRadians(roty);
        double X = x * Math.cos(a) - y * Math.sin(a), Y = x * Math.sin(a) + y * Math.cos(a);
        // Y is the depth after turning; the tilt mixes it into the vertical screen coordinate and
        // then drops it. With both angles 0, (1, 0, 0) lands one escala to the right of the
        // origin.
        double Z = z * Math.cos(b) - Y * Math.sin(b);
        return projection(new R2(X, Z));
    }

    void picture(Graphics g, int W, int H) {
        super.picture(g, W, H);
        g.setColor(color(spaceConfig.ixaxes, Color.gray));
        String[] names = {"x", "y", "z"};
        R2 o = project(0, 0, 0);
        for (int i = 0; i < 3; i++) {
            R2 e = project(i == 0 ? 2 : 0, i == 1 ? 2 : 0, i == 2 ? 2 : 0);
            g.drawLine(o.ix(), o.iy(), e.ix(), e.iy());
            g.drawString(names[i], e.ix() + 2, e.iy() - 2);
        }
        for (int i = 0; i < g3.size(); i++) draw((graphR3Config)g3.elementAt(i), g);
    }

    private void draw(graphR3Config gc, Graphics g) {
        // Each graph's drawif is analysed and evaluated at every picture, with 1 as its default.
        if (D.p.Analyse(gc.s_value[graphR3Config.ixdrawif], "1").Evaluate(1) <= 0) return;
        g.setColor(D.Tr.ParseColor(gc.s_value[graphR3Config.ixcolor], Color.blue, Color.blue));
        String e = gc.s_value[graphR3Config.ixexpr];
        // Types 64 and 65 take parts of three tokens each (x y z): 64 puts a circle of radius 3 at
        // every point, and 65 joins consecutive points. A part with fewer tokens is skipped but
        // keeps prev.
        if (gc.type == 64 || gc.type == 65) {
            Vector parts = Graph.parts(e);
            R2 prev = null;
            for (int i = 0; i < parts.size(); i++) {
                String[] t = BasicStr.getTokens((String)parts.elementAt(i));
                if (t.length < 3) continue;
                R2 p = project(D.p.Analyse(t[0], 0).Evaluate(0), D.p.Analyse(t[1], 0).Evaluate(0), D.p.Analyse(t[2], 0).Evaluate(0));
                if (gc.type == 64) mjaGraph.circle(g, p.ix(), p.iy(), 3);
                else if (prev != null) g.drawLine(prev.ix(), prev.iy(), p.ix(), p.iy());
                prev = p;
            }
            return;
        }
        org.sydavio.matem.Attribute[] a = org.sydavio.matem.Attribute.parse(e);
        Node x = D.p.Analyse(org.sydavio.matem.Attribute.getValue(a, "x"), 0);
        Node y = D.p.Analyse(org.sydavio.matem.Attribute.getValue(a, "y"), 0);
        Node z = D.p.Analyse(org.sydavio.matem.Attribute.getValue(a, "z"), 0);
        int nu = BasicStr.parseInteger(gc.s_value[graphR3Config.ixNu], 16, 16);
        // Type 62 is a curve in t, so there is a single row with nv = 0.
        int nv = gc.type == 62 ? 0 : BasicStr.parseInteger(gc.s_value[graphR3Config.ixNv], 16, 16);
        Node u = D.p.Var(gc.type == 62 ? "t" : "u"), v = D.p.Var("v");
        // u and v are saved here and restored after sampling, so other expressions still see their
        // former values.
        double uk = u.getDouble(), vk = v.getDouble();
        R2[][] p = new R2[nu + 1][nv + 1];
        for (int i = 0; i <= nu; i++)
            for (int j = 0; j <= nv; j++) {
                // With nu = 16, u runs 0, 0.0625, … 1.
                u.setDouble((double)i / nu);
                v.setDouble(nv == 0 ? 0 : (double)j / nv);
                double X = x.Evaluate(Double.NaN), Y = y.Evaluate(Double.NaN);
                // X and Y are stored in the parser's x and y before z is evaluated, so the z
                // expression can use them.
                D.p.Var("x").setDouble(X);
                D.p.Var("y").setDouble(Y);
                p[i][j] = project(X, Y, z.Evaluate(Double.NaN));
            }
        u.setDouble(uk);
        v.setDouble(vk);
        // Joins neighbours along u and along v into the mesh.
        for (int i = 0; i <= nu; i++)
            for (int j = 0; j <= nv; j++) {
                if (i < nu) seg(g, p[i][j], p[i + 1][j]);
                if (j < nv) seg(g, p[i][j], p[i][j + 1]);
            }
    }

    private static void seg(Graphics g, R2 a, R2 b) {
        // A NaN anywhere in the sum skips the segment, so failed evaluations leave gaps in the
        // mesh.
        if (Double.isNaN(a.x + a.y + b.x + b.y)) return;
        g.drawLine(a.ix(), a.iy(), b.ix(), b.iy());
    }
}
