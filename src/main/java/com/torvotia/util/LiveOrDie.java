/*
 * Declares components that carry a used flag, produce fresh copies and start.
 */
package com.torvotia.util;

import java.awt.Component;

public interface LiveOrDie {

	public void setIsUsed(boolean b);

	public boolean isUsed();

	public Component cloneComponent(String string);

	public void start();
}
