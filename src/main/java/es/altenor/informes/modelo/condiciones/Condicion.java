/*
 * Holds one result of a conditioned field, such as "pagado.png" or "Pendiente", with the kind that
 * says whether it names an image or is text.
 */
package es.altenor.informes.modelo.condiciones;

public class Condicion {
	private TipoResultadoCondicion tipoResultado;
	private String resultado;

	public Condicion(TipoResultadoCondicion tipoResultado, String resultado) {
		this.tipoResultado = tipoResultado;
		this.resultado = resultado;
	}

	public TipoResultadoCondicion getTipoResultado() {
		return tipoResultado;
	}

	public String getResultado() {
		return resultado;
	}
}
