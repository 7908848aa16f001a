/*
 * Ties an editor field to a data-field reference, which reference searches by CAMPO_INFORME match
 * on, as the tests show.
 */
package es.altenor.informes.vista.elementos;

import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.enums.TipoCampo;
import es.altenor.widgets.generador.estructuras.CampoDato;

/**
 * A report field that shows the data field named by campoDeInforme.
 */
public class CampoDeInforme extends CampoDato {
	/**
	 * Null for image fields, which pass null, and for the plain fields the tests create.
	 */
	private String campoDeInforme;

	public CampoDeInforme(EditorArea parent, double width, double height, String nombre, Integer id, TipoCampo tipo, String campoDeInforme) {
		super(parent, width, height, nombre, id, tipo);
		// Set after the super constructor has already added this field to its parent's list.
		this.campoDeInforme = campoDeInforme;
	}

	public String getCampoDeInforme() {
		return campoDeInforme;
	}
}
