package es.altenor.informes.controlador.funciones;

import org.eclipse.swt.widgets.Display;

public class FuncionesGraficas {
	/**
	 * Converts millimetres to pixels at the display's horizontal DPI.
	 */
	public static double milimetrosAPixeles(double milimetros) {
		return milimetros * Display.getDefault().getDPI().x / 25.4;
	}
}
