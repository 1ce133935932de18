/*
 * Marks one canvas used and one unused, clones the used one, puts all three in a flow-laid frame
 * and prints both canvases' visibility and whether the clone is a LiveOrDie. The frame is disposed
 * after the wait.
 */
package lib;

import com.torvotia.util.LiveOrDie;
import com.torvotia.util.LivingCanvas;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

/** A used canvas shows, an unused one hides; a clone is a new canvas. Needs a display. */
public class LivingCanvasExample {
    public static void main(String[] args) throws Exception {
        LivingCanvas used = new LivingCanvas(), unused = new LivingCanvas();
        used.setIsUsed(true);
        unused.setIsUsed(false);
        Component copy = used.cloneComponent("copia");
        Frame f = new Frame("LivingCanvas");
        f.setLayout(new FlowLayout());
        f.add(used);
        f.add(unused);
        f.add(copy);
        f.pack();
        f.setVisible(true);
        System.out.println("used visible=" + used.isVisible() + ", unused visible=" + unused.isVisible()
                + ", copy is LiveOrDie=" + (copy instanceof LiveOrDie));
        // args[0] must be an integer number of milliseconds; 2000 without it.
        Thread.sleep(args.length > 0 ? Integer.parseInt(args[0]) : 2000);
        f.dispose();
    }
}
