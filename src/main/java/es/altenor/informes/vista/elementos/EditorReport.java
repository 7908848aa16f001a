package es.altenor.informes.vista.elementos;

import es.altenor.widgets.editor.elements.EditorArea;

/**
 * The report page, which holds its sections.
 */
public class EditorReport extends EditorArea {
	public EditorReport(String nombre, double width, double height) {
		super(null, width, height, nombre, null);
	}
}
