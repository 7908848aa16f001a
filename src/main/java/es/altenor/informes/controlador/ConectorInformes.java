/*
 * Writes one log line to the standard error stream.
 */
package es.altenor.informes.controlador;

public class ConectorInformes {
	public static void sendLog(String linea) {
		System.err.println(linea);
	}
}
