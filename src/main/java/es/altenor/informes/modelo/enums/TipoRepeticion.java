/*
 * Repetition modes; the tests expect Todas for a body section.
 */
package es.altenor.informes.modelo.enums;

public enum TipoRepeticion {
	Todas, Primera;
}
