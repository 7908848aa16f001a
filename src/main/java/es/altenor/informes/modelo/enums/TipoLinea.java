/*
 * Two line styles: single or double.
 */
package es.altenor.informes.modelo.enums;

public enum TipoLinea {
	Simple, Doble;
}
