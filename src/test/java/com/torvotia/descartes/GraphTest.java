/*
 * Tests drawing on a page with one graph of each type, two macros and an R3 space. picture redraws
 * space E1 and copies the result, at projects a point of the space onto that copy, and nearPixel
 * looks for a colour in a 5 by 5 window there. Each graph is checked at a few sample points, and
 * redrawing after a control changes shows that the graphs follow the control.
 */
package com.torvotia.descartes;

import static org.junit.jupiter.api.Assertions.*;

import com.torvotia.descgui.NumericControl;
import com.torvotia.math.R2;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.PageHost;

/** The example page with a graph of each type, two macros and an R3 space. */
class GraphTest {

    PageHost host;
    Descartes D;
    Space s;

    @BeforeEach
    void open() throws Exception {
        host = PageHost.open(new File("examples/escena/graficos.html"));
        D = (Descartes)host.getApplet("graficos");
        s = D.space("E1");
    }

    @AfterEach
    void close() {
        host.close();
    }

    /** A copy of the space's picture, drawn now (the event thread may draw it again meanwhile). */
    static BufferedImage picture(Space s) {
        // Locking on the space keeps the draw and the copy together against other code that
        // synchronizes on it; the separate RGB copy keeps later draws from changing the picture
        // under test.
        synchronized (s) {
            s.draw(s.getGraphics());
            BufferedImage p = s.picture(), c = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
            c.getGraphics().drawImage(p, 0, 0, null);
            return c;
        }
    }

    BufferedImage picture() {
        return picture(s);
    }

    /** Whether a pixel within 2 of the point (in the space's coordinates) has about that colour. */
    boolean at(BufferedImage im, double x, double y, Color c) {
        R2 p = s.projection(new R2(x, y));
        return nearPixel(im, p.ix(), p.iy(), c);
    }

    static boolean nearPixel(BufferedImage im, int px, int py, Color c) {
        // Checks the 25 pixels within 2 of the point; a colour matches when its red, green and
        // blue differences add up to less than 90. The point must lie at least 2 pixels inside the
        // image, or getRGB throws.
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++) {
                Color k = new Color(im.getRGB(px + i, py + j));
                if (Math.abs(k.getRed() - c.getRed()) + Math.abs(k.getGreen() - c.getGreen()) + Math.abs(k.getBlue() - c.getBlue()) < 90)
                    return true;
            }
        return false;
    }

    @Test
    void drawsEachTypeAndFollowsTheControls() {
        BufferedImage im = picture();
        assertTrue(at(im, 1, 1, Color.blue), "y=a*x^2");
        assertTrue(at(im, 0, 3, Color.gray), "x^2+y^2=9");
        assertTrue(at(im, 0, -4, new Color(0xc0ffc0)), "y<-3 filled");
        assertFalse(at(im, 0, -2, new Color(0xc0ffc0)));
        assertTrue(at(im, 2, 0, Color.red), "curve");
        assertTrue(at(im, 2, 0.5, Color.magenta), "sequence (2,1/2)");
        assertTrue(at(im, -4, 4, new Color(0x202020)), "point");
        assertTrue(at(im, -4, 0, Color.orange), "segment");
        assertTrue(at(im, 5, 3.5, Color.yellow), "polygon filled, then the fill");
        // (-5+√0.5, 3-√0.5) is the 315 degree point of the circle of radius 1 about (-5,3), whose
        // 0 degree point is (-4,3).
        assertTrue(at(im, -4, 3, Color.blue), "arc at 0 degrees");
        assertFalse(at(im, -5 + Math.sqrt(0.5), 3 - Math.sqrt(0.5), Color.blue), "no arc from 270 to 360 degrees");
        // This point is given in pixels, not in the space's coordinates.
        assertTrue(nearPixel(im, 14, 16, Color.yellow), "text border");
        assertTrue(at(im, -5.8, -3.2, Color.magenta), "image");
        assertTrue(at(im, 4.5, -3, new Color(0xa000a0)), "the macro's circle, of its own radius");
        ((NumericControl)D.numeric.elementAt(D.numeric.size() - 1)).setValue(2);
        // Setting the last numeric control to 2 moved the parabola: it now passes through (1,2)
        // and no longer through (1,1).
        im = picture();
        assertTrue(at(im, 1, 2, Color.blue));
        assertFalse(at(im, 1, 1, Color.blue));
    }

    @Test
    void macroRenamesOnlyItsNamesAndAxisStepsStayReadable() {
        graphR2Config text = (graphR2Config)D.cfg.macroGraphs.lastElement();
        // Inside the macro's text, only its own name r becomes m1.r.
        assertEquals("r=[m1.r]", text.s_value[graphR2Config.ixtext]);
        // Pairs of scale in pixels per unit and expected step; the pixel gaps between ticks come
        // to 40, 50, 50, 50 and 60.
        double[][] scaleStep = {{40, 1}, {25, 2}, {10, 5}, {100, 0.5}, {3, 20}};
        for (double[] k : scaleStep) assertEquals(k[1], Space.axisStep(k[0]), 1e-12, "scale " + k[0]);
    }

    @Test
    void noWildLinesAcrossGaps() {
        BufferedImage im = picture();
        R2 top = s.projection(new R2(Math.PI / 2, 2)), bottom = s.projection(new R2(Math.PI / 2, -2));
        // Screen y grows downward, so the loop walks the column at x=π/2, where tan(x) has its
        // asymptote, from y=2 down to y=-2.
        for (int y = top.iy(); y <= bottom.iy(); y++)
            assertFalse(nearPixel(im, top.ix(), y, Color.cyan), "tan(x) joined across its asymptote at y " + y);
    }

    @Test
    void r3SpaceTurnsWhenDragged() {
        Space3D r3 = (Space3D)D.space("E3");
        double before = r3.getRotZ();
        // The move sets where the drag starts; 30 px to the right adds exactly 30 to the Z
        // rotation.
        r3.dispatchEvent(new MouseEvent(r3, MouseEvent.MOUSE_MOVED, 0, 0, 50, 50, 0, false));
        r3.dispatchEvent(new MouseEvent(r3, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 80, 60, 0, false));
        assertEquals(before + 30, r3.getRotZ());
        BufferedImage im = new BufferedImage(r3.getWidth(), r3.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Drawn into an image of its own, so the check doesn't depend on the space's picture.
        r3.draw(im.getGraphics());
        R2 corner = r3.project(1, 1, 1);
        assertTrue(nearPixel(im, corner.ix(), corner.iy(), new Color(0x2050a0)), "the surface's corner (1,1,1)");
    }
}
