/*
 * Kinds of condition result: plain text or an image name.
 */
package es.altenor.informes.modelo.condiciones;

public enum TipoResultadoCondicion {
	Texto, Imagen;
}
