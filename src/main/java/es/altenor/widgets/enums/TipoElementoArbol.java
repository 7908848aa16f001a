/*
 * Kinds of tree node that a reference search can look for.
 */
package es.altenor.widgets.enums;

public enum TipoElementoArbol {
	SECCION, CAMPO_INFORME;

	public boolean isTipoSeccion() {
		return this == SECCION;
	}
}
