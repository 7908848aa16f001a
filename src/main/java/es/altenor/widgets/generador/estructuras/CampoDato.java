/*
 * Tags an editor element with a field kind, fixed at construction, that lookups such as
 * findElementByTypeId use, together with the id, to find it.
 */
package es.altenor.widgets.generador.estructuras;

import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.editor.elements.EditorElement;
import es.altenor.widgets.enums.TipoCampo;

/**
 * A field of a given type placed in an area.
 */
public class CampoDato extends EditorElement {
	private TipoCampo tipo;

	public CampoDato(EditorArea parent, double width, double height, String name, Integer id, TipoCampo tipo) {
		super(parent, width, height, name, id);
		// Set only after the element has already been added to its parent.
		this.tipo = tipo;
	}

	public TipoCampo getTipo() {
		return tipo;
	}
}
