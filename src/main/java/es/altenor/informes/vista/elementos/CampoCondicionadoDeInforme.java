package es.altenor.informes.vista.elementos;

import es.altenor.informes.modelo.condiciones.ListaCondiciones;
import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.enums.TipoCampo;

/**
 * A report field whose result, a text or an image, depends on its conditions.
 */
public class CampoCondicionadoDeInforme extends CampoDeInforme {
	private ListaCondiciones listaCondiciones = new ListaCondiciones();

	public CampoCondicionadoDeInforme(EditorArea parent, double width, double height, String nombre, Integer id, String campoDeInforme) {
		super(parent, width, height, nombre, id, TipoCampo.Condicionado, campoDeInforme);
	}

	public ListaCondiciones getListaCondiciones() {
		return listaCondiciones;
	}
}
