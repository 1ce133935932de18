import common.DescartesInterface;

import host.PageHost;

import java.awt.Frame;
import java.io.File;

/**
 * Drives a scene through its scripting face: a Descartes2 built by D2 from the params of the
 * example scene's applet, shown in a window, changed and read back.
 */
public class ScriptExample {
    public static void main(String[] args) throws Exception {
        PageHost page = PageHost.open(new File("examples/escena/escena.html"));
        DescartesInterface d = D2.getDescartes2(page.getApplet("escena1"));
        page.close();
        Frame f = new Frame("D2");
        f.add(d.getApplet());
        f.setSize(640, 480);
        f.setVisible(true);
        d.getApplet().start();
        d.addAux("id='w' tipo='constante' expresión='7'");
        d.addControl("id='z' tipo='numérico' región='sur' valor='w*2' nombre='z'");
        System.out.println("z = " + d.Evaluate("z") + ", 2*a = " + d.Evaluate("2*a"));
        System.out.println(d.getControl("z"));
        System.out.println(d.getCode());
        Thread.sleep(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.exit(0);
    }
}
