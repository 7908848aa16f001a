/*
 * Holds a background colour, which a section shows as its BackgroundColor property.
 */
package es.altenor.informes.modelo;

import java.awt.Color;

public class Fondo {
	private Color color;

	public Fondo(Color color, boolean transparente) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
