/*
 * Lists the data field kinds; each name also appears in TipoCampo.
 */
package es.altenor.informes.modelo.enums;

public enum TipoCampoDato {
	DatoString, DatoDouble, DatoFecha, DatoImagenAdjunta, DatoQR, DatoQRVerifactu, DatoQRDeca;
}
