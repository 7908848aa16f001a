/*
 * Runs the main editing calls in order and prints each result, giving a runnable walk-through of
 * the calls the tests check. Sections are placed one below another in page coordinates before
 * their fields are added, the header is relaid out once its fields exist, and only then are the
 * properties, images, references and drawing exercised.
 */
package es.altenor.informes.vista.elementos;

import es.altenor.informes.modelo.condiciones.Condicion;
import es.altenor.informes.modelo.condiciones.TipoResultadoCondicion;
import es.altenor.informes.modelo.enums.TipoSeccion;
import es.altenor.widgets.editor.elements.EditorElement;
import es.altenor.widgets.editor.elements.EditorElementProperty;
import es.altenor.widgets.editor.elements.PropertyType;
import es.altenor.widgets.enums.TipoCampo;
import es.altenor.widgets.enums.TipoElementoArbol;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Builds an A4 report as the editor does, works on its sections and draws it to the PNG named by
 * the first argument.
 */
public class Ejemplo {
	/**
	 * Needed for Observable.addObserver.
	 */
	@SuppressWarnings("deprecation")
	public static void main(String[] args) {
		// A4 page in millimetres.
		EditorReport informe = new EditorReport("informe", 210, 297);
		EditorSection zona = new EditorSection(informe, "zona_cuerpo", 190, 200, 1, TipoSeccion.ZonaCuerpo, null);
		zona.setPosition(10, 10);
		// The header sits at the zone's own top-left, (10, 10).
		EditorSection cabecera = new EditorSection(zona, "fld_cabecera", 190, 20, 2, TipoSeccion.Cabecera, null);
		cabecera.setPosition(10, 10);
		// Each later section starts where the one above ends: the header ends at 10+20=30, the
		// body at 30+100=130 and the formulas at 130+30=160.
		EditorSection cuerpo = new EditorSection(zona, "fld_cuerpo", 190, 100, 3, TipoSeccion.Cuerpo, null);
		cuerpo.setPosition(10, 30);
		EditorSection formulas = new EditorSection(zona, "formulas", 40, 30, 4, TipoSeccion.Formulas, null);
		formulas.setPosition(10, 130);
		EditorSection pie = new EditorSection(zona, "fld_pie", 190, 20, 5, TipoSeccion.Pie, null);
		pie.setPosition(10, 160);

		// Field positions are on the page too, inside their section's rectangle.
		new CampoImagenDeInforme(cabecera, 40, 15, "logo", 6, "logo.png").setPosition(15, 12);
		new CampoDeInforme(cuerpo, 80, 8, "cliente", 7, TipoCampo.DatoString, "fld_cliente").setPosition(15, 35);
		CampoCondicionadoDeInforme estado = new CampoCondicionadoDeInforme(cuerpo, 40, 8, "estado", 8, "fld_estado");
		estado.setPosition(15, 50);
		estado.getListaCondiciones().getCondiciones().add(new Condicion(TipoResultadoCondicion.Imagen, "pagado.png"));
		estado.getListaCondiciones().getCondiciones().add(new Condicion(TipoResultadoCondicion.Texto, "Pendiente"));

		// Run after the fields exist so that header fields below its top move as well; the printed
		// y and height values show the result.
		cabecera.modificarPosicionesElementosVerifactu();
		// Prints the zone's direct children in creation order.
		for (EditorElement seccion : zona.getElements())
			System.out.println(seccion.getName() + ": y=" + seccion.getMmArea().y + " alto=" + seccion.getMmArea().height);

		for (EditorElementProperty propiedad : cuerpo.getProperties().values())
			System.out.println(propiedad.type + " = " + propiedad.value + (propiedad.editable ? " (editable)" : ""));
		// Added after the property listing, so only the repetition change below reaches it; the
		// casts assume the notified argument is the section itself.
		cuerpo.getObservable().addObserver((observable, elemento) -> System.out.println("Observador: "
				+ ((EditorSection) elemento).getName() + " repeticion=" + ((EditorSection) elemento).getTipoRepeticion()));
		// "Primera" is a TipoRepeticion constant name, so it parses, unlike "Nunca" in the tests.
		cuerpo.setProperty(new EditorElementProperty(PropertyType.Repetition, "Primera", true));

		// Expected to hold the header logo and the image condition of "estado", not the text one.
		System.out.println("Imagenes: " + zona.getImagenes());
		ArrayList<EditorElement> encontrados = new ArrayList<EditorElement>();
		zona.buscarPorReferencia(TipoElementoArbol.SECCION, "fld_cuerpo", encontrados);
		// Both searches append to the same list.
		zona.buscarPorReferencia(TipoElementoArbol.CAMPO_INFORME, "fld_cliente", encontrados);
		for (EditorElement encontrado : encontrados)
			System.out.println("Encontrado: " + encontrado.getName());
		// Relies on the field with id 7, "cliente", being a direct child of the body.
		System.out.println("Campo 7: " + cuerpo.findElementByTypeId(TipoCampo.DatoString, 7).getName());
		System.out.println("Informe: " + cuerpo.getReport().getName());

		Display display = Display.getDefault();
		Point dpi = display.getDPI();
		// The page is sized in pixels at the display's DPI, as in the drawing test.
		Rectangle pagina = informe.getPixelBounds(dpi.x, dpi.y);
		Image imagen = new Image(display, pagina.width, pagina.height);
		GC gc = new GC(imagen);
		gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(imagen.getBounds());
		informe.drawElement(gc);
		// Disposed before reading pixels so that all drawing is finished.
		gc.dispose();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { imagen.getImageData() };
		// Needs the output path as the first argument, written in PNG format.
		loader.save(args[0], SWT.IMAGE_PNG);
		// Safe to dispose now, because the image data was copied for the loader.
		imagen.dispose();
		System.out.println("Imagen guardada en " + args[0]);
	}
}
