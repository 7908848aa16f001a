package es.altenor.informes.modelo.enums;

/**
 * Not the TipoCampo that EditorSection imports; that one lives in es.altenor.widgets.enums.
 */
public enum TipoCampo {
	Texto, Linea, Imagen, DatoString, DatoDouble, DatoFecha, Cuadro, Condicionado, MultiFuente, CodigoBarras, CalculadoInt, CalculadoDouble, Formula, Grafica, DatoImagenAdjunta, DatoQR, DatoQRVerifactu, DatoQRDeca;
}
