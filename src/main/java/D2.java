/*
 * Builds a Descartes2 from an applet's parameters, context, code base and document base, then
 * initialises it and returns it.
 */
import com.zenderen.desc2.descartes.Descartes2;
import common.DescartesInterface;

import java.applet.Applet;

public class D2 {
	
	public static DescartesInterface getDescartes2(Applet app) {
		Descartes2 d2 = new Descartes2();
		d2.getAppletParamsFrom(app);
		d2.setAppletContext(app.getAppletContext());
		d2.setCodeBase(app.getCodeBase());
		d2.setDocBase(app.getDocumentBase());
		d2.init();
		return d2;
	}
	
}
