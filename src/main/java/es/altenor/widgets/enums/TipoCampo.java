/*
 * Kinds of report field: data text, image or conditioned.
 */
package es.altenor.widgets.enums;

public enum TipoCampo {
	DatoString, Imagen, Condicionado;
}
