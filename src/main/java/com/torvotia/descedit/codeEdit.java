/*
 * AWT frame that shows a given TextArea for a configEdit source. It selects the whole text each
 * time the window is activated or deiconified. On closing it calls setCodeControlsFromParams on
 * the source, then hides itself.
 */
package com.torvotia.descedit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class codeEdit extends Frame implements WindowListener {
	private TextArea TA;
	private configEdit ce;

	codeEdit(configEdit source, TextArea TA) {
	  ce = source;
  	this.TA = TA;
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
	}

	public void setTitle(String str) {
    super.setTitle("Applet Descartes " + str);
		// The window listener is registered here, so the select and close handlers only respond
		// after setTitle has been called.
		addWindowListener(this);
	}

	void selectAll() {
		TA.setSelectionStart(0);
		TA.setSelectionEnd(TA.getText().length());
		TA.requestFocus();
	}

	void center() {
    Toolkit tk = Toolkit.getDefaultToolkit();
    int xSize = (tk.getScreenSize()).width;
    int ySize = (tk.getScreenSize()).height;
    int thisSizeX = getSize().width;
    int thisSizeY = getSize().height;
    // The placement uses the current size, so center must be called after the frame is sized; a
    // 400x300 frame on a 1920x1080 screen lands at (760, 390).
    setLocation((xSize - thisSizeX) / 2, (ySize - thisSizeY) / 2);
	}

	public void windowClosing(WindowEvent e) {
		ce.setCodeControlsFromParams();
		// The frame is hidden rather than disposed, so the same instance can be shown again.
		setVisible(false);
  }

	public void windowOpened(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {selectAll();}
	public void windowDeactivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {selectAll();}
	public void windowClosed(WindowEvent e) {}

}
