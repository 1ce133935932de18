/*
 * A fixed-size yellow canvas implementing the used-flag contract, where the flag also drives
 * visibility.
 */
package com.torvotia.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;

public class LivingCanvas extends Canvas implements LiveOrDie {
	private boolean lives = true;
	private boolean isUsed = false;

	public LivingCanvas() {
		setBackground(Color.yellow);
		setSize(100, 30);
	}

	public void setIsUsed(boolean b) {
		isUsed = b;
		setVisible(b);
	}

	public boolean isUsed() {
		return isUsed;
	}

	public Component cloneComponent(String string) {
		// The string is ignored; the copy starts unused.
		return new LivingCanvas();
	}

	public void start() {
	}

}
