import com.zenderen.desc2.descartes.Descartes2;
import com.zenderen.nippe.D;

import java.applet.Applet;

public class D2 {
	
	/**
	 * Builds a Descartes2 that reads parameters, context and code and document bases from the
	 * applet.
	 */
	public static D getDescartes2(Applet app) {
		Descartes2 d2 = new Descartes2();
		d2.getAppletParamsFrom(app);
		d2.setAppletContext(app.getAppletContext());
		d2.setCodeBase(app.getCodeBase());
		d2.setDocBase(app.getDocumentBase());
		return d2;
	}
	
}
