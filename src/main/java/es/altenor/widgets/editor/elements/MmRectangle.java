/*
 * Adds single-field setters to a double-precision rectangle measured in millimetres.
 */
package es.altenor.widgets.editor.elements;

import java.awt.geom.Rectangle2D;

/**
 * An element's area in millimetres on the page.
 */
public class MmRectangle extends Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public MmRectangle(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	/**
	 * Rectangle2D.Double offers no setter for y alone, so this one writes the public field.
	 */
	public void setY(double y) {
		this.y = y;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}
