/*
 * Holds a field's conditions in a mutable list that callers fill through the getter.
 */
package es.altenor.informes.modelo.condiciones;

import java.util.ArrayList;
import java.util.List;

public class ListaCondiciones {
	private List<Condicion> condiciones = new ArrayList<Condicion>();

	public List<Condicion> getCondiciones() {
		return condiciones;
	}
}
