/*
 * An image field that stores an image name, such as "logo.png", with no data reference.
 */
package es.altenor.informes.vista.elementos;

import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.enums.TipoCampo;

public class CampoImagenDeInforme extends CampoDeInforme {
	private String imagen;

	public CampoImagenDeInforme(EditorArea parent, double width, double height, String nombre, Integer id, String imagen) {
		// Passes null as the reference, so image fields never match a reference search by name.
		super(parent, width, height, nombre, id, TipoCampo.Imagen, null);
		this.imagen = imagen;
	}

	public String getImagen() {
		return imagen;
	}
}
