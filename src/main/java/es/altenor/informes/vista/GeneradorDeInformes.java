/*
 * Maps each kind of drawn margin to an SWT colour, building a new Color on each call.
 */
package es.altenor.informes.vista;

import org.eclipse.swt.graphics.Color;

public class GeneradorDeInformes {
	public enum TipoColor {
		MARGEN_DOCUMENTO, MARGEN_SECCION_FORMULA
	}

	public static Color getColor(TipoColor tipo) {
		switch (tipo) {
		// Formula sections get orange; any other kind falls through to grey.
		case MARGEN_SECCION_FORMULA:
			return new Color(255, 128, 0);
		default:
			return new Color(128, 128, 128);
		}
	}
}
