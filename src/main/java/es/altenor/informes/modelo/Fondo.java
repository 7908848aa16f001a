package es.altenor.informes.modelo;

import java.awt.Color;

public class Fondo {
	private Color color;
	private boolean transparente;

	public Fondo(Color color, boolean transparente) {
		this.color = color;
		this.transparente = transparente;
	}

	public Color getColor() {
		return color;
	}
}
