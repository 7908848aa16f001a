/*
 * Kinds of report section: header, footer, body, formula sections and zones.
 */
package es.altenor.informes.modelo.enums;

public enum TipoSeccion {
	Cabecera, Pie, Cuerpo, Formulas, DescripcionFormulas, DescripcionPeriodos, ZonaCuerpo, ZonaMargenes;
}
