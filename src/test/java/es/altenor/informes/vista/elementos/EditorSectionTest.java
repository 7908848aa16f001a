/*
 * Exercises EditorSection through small trees built on an A4 page: which fields each section kind
 * offers, the Verifactu relayout of a header, property maps and change notices, lookups by type
 * and id, image names and references, climbing to the report, and drawing. The helpers create each
 * element already linked to its parent and then place it, because construction always starts at
 * (0,0). JUnit creates a new instance for each test method, so every test starts from an empty
 * informe.
 */
package es.altenor.informes.vista.elementos;

import static org.junit.Assert.*;

import es.altenor.informes.modelo.Fondo;
import es.altenor.informes.modelo.condiciones.Condicion;
import es.altenor.informes.modelo.condiciones.TipoResultadoCondicion;
import es.altenor.informes.modelo.enums.TipoRepeticion;
import es.altenor.informes.modelo.enums.TipoSeccion;
import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.editor.elements.EditorElement;
import es.altenor.widgets.editor.elements.EditorElementProperty;
import es.altenor.widgets.editor.elements.PropertyType;
import es.altenor.widgets.enums.TipoCampo;
import es.altenor.widgets.enums.TipoElementoArbol;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class EditorSectionTest {
	/**
	 * A4 page in millimetres: 210 wide, 297 high.
	 */
	private EditorReport informe = new EditorReport("informe", 210, 297);

	/**
	 * The constructor takes width and height before the kind, and this helper always passes id 1.
	 */
	private EditorSection seccion(EditorArea padre, String nombre, TipoSeccion tipo, String campos, double x, double y, double ancho, double alto) {
		// Gives the x, y, width and height arguments in the constructor's own order.
		EditorSection seccion = new EditorSection(padre, nombre, ancho, alto, 1, tipo, campos);
		seccion.setPosition(x, y);
		return seccion;
	}

	/**
	 * Builds a 20 by 5 mm data field with no reference at x=0 and the given page y.
	 */
	private EditorElement campo(EditorArea padre, String nombre, double y) {
		EditorElement campo = new CampoDeInforme(padre, 20, 5, nombre, 1, TipoCampo.DatoString, null);
		campo.setPosition(0, y);
		return campo;
	}

	@Test
	public void tipoCamposDisponiblesSegunTipo() {
		// Headers and footers ignore the campos argument and give fixed names.
		assertEquals("fld_cabecera", seccion(informe, "a", TipoSeccion.Cabecera, "x", 0, 0, 1, 1).getTipoCamposDisponibles());
		assertEquals("fld_pie", seccion(informe, "a", TipoSeccion.Pie, "x", 0, 0, 1, 1).getTipoCamposDisponibles());
		// A body uses its campos when given and falls back to "fld_cuerpo" when it is null.
		assertEquals("x", seccion(informe, "a", TipoSeccion.Cuerpo, "x", 0, 0, 1, 1).getTipoCamposDisponibles());
		assertEquals("fld_cuerpo", seccion(informe, "a", TipoSeccion.Cuerpo, null, 0, 0, 1, 1).getTipoCamposDisponibles());
		// Formula sections offer no fields at all.
		assertNull(seccion(informe, "a", TipoSeccion.Formulas, "x", 0, 0, 1, 1).getTipoCamposDisponibles());
	}

	@Test
	public void verifactuAgrandaCabeceraYBajaLoDemas() {
		// The zone spans y 0 to 200, the header y 20 to 40 and the body y 40 to 140.
		EditorSection zona = seccion(informe, "zona", TipoSeccion.ZonaCuerpo, null, 0, 0, 190, 200);
		EditorSection cabecera = seccion(zona, "fld_cabecera", TipoSeccion.Cabecera, null, 0, 20, 190, 20);
		EditorSection cuerpo = seccion(zona, "fld_cuerpo", TipoSeccion.Cuerpo, null, 0, 40, 190, 100);
		// "fecha" and "QR Verifactu" share y=30, so only the name tells the relayout which one to
		// leave in place.
		EditorElement enLaY = campo(cabecera, "titulo", 20), debajo = campo(cabecera, "fecha", 30), qr = campo(cabecera, "QR Verifactu", 30), total = campo(cuerpo, "total", 50);
		cabecera.modificarPosicionesElementosVerifactu();
		// The expected values encode a 52 mm growth: the zone goes from 200 to 252 and the header
		// from 20 to 72.
		assertEquals(252, zona.getMmArea().height, 0);
		assertEquals(72, cabecera.getMmArea().height, 0);
		// The header keeps its top, and the body below it moves from 40 to 92.
		assertEquals(20, cabecera.getMmArea().y, 0);
		assertEquals(92, cuerpo.getMmArea().y, 0);
		// The field at the header's own top stays at 20, while "fecha" moves from 30 to 82.
		assertEquals(20, enLaY.getMmArea().y, 0);
		assertEquals(82, debajo.getMmArea().y, 0);
		// The "QR Verifactu" field keeps its y of 30 even though it lies below the header's top.
		assertEquals(30, qr.getMmArea().y, 0);
		// A field in a later section moves as well, from 50 to 102.
		assertEquals(102, total.getMmArea().y, 0);
	}

	@Test
	public void propiedadesSegunTipo() {
		EditorSection cuerpo = seccion(informe, "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		Map<PropertyType, EditorElementProperty> propiedades = cuerpo.getProperties();
		// Body names are editable, unlike the read-only Name from EditorElement.getProperties.
		assertTrue(propiedades.get(PropertyType.Name).editable);
		assertEquals("true", propiedades.get(PropertyType.Extensible).value);
		assertTrue(propiedades.get(PropertyType.Extensible).editable);
		// With no background set, the colour property is empty text rather than missing.
		assertEquals("", propiedades.get(PropertyType.BackgroundColor).value);
		cuerpo.setFondo(new Fondo(new Color(255, 0, 16), false));
		// Same "#RRGGBB" form as PropertiesUtils.getTextFromColor: (255, 0, 16) becomes "#FF0010".
		assertEquals("#FF0010", cuerpo.getProperties().get(PropertyType.BackgroundColor).value);
		// Formula section names are read-only.
		assertFalse(seccion(informe, "f", TipoSeccion.Formulas, null, 0, 0, 1, 1).getProperties().get(PropertyType.Name).editable);

		propiedades = seccion(informe, "z", TipoSeccion.ZonaCuerpo, null, 0, 0, 1, 1).getProperties();
		assertFalse(propiedades.get(PropertyType.Name).editable);
		// A body zone lacks the floating, extensible, repetition and background properties
		// altogether.
		for (PropertyType quitada : Arrays.asList(PropertyType.Floating, PropertyType.Extensible, PropertyType.Repetition, PropertyType.BackgroundColor))
			assertFalse(propiedades.containsKey(quitada));
		// Spacing and sub-section margin start at zero and appear as Double.toString text.
		assertEquals("0.0", propiedades.get(PropertyType.SPACING).value);
		assertEquals("0.0", propiedades.get(PropertyType.SUBSECTIONS_MARGIN).value);
	}

	/**
	 * Observable.addObserver is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void setPropertyGuardaYAvisa() {
		EditorSection seccion = seccion(informe, "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		// A one-slot array, because the lambda can only capture effectively final locals.
		int[] avisos = { 0 };
		seccion.getObservable().addObserver((observable, elemento) -> avisos[0]++);

		seccion.setProperty(new EditorElementProperty(PropertyType.Floating, "true", true));
		// Setting the same value again must not notify, so the count stays at 1.
		seccion.setProperty(new EditorElementProperty(PropertyType.Floating, "true", true));
		assertTrue(seccion.isFlotante());
		assertEquals(1, avisos[0]);

		// Kept so the finally block can restore the real stream for later tests.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures anything printed to System.err, as ConectorInformes.sendLog does.
		System.setErr(new PrintStream(log));
		try {
			// "Nunca" names no TipoRepeticion constant, and "uno" on the next line is not a
			// number; both must be logged, not thrown.
			seccion.setProperty(new EditorElementProperty(PropertyType.Repetition, "Nunca", true));
			seccion.setProperty(new EditorElementProperty(PropertyType.SPACING, "uno", true));
		} finally {
			// Restored in finally so a failing call cannot leave stderr redirected.
			System.setErr(err);
		}
		// The bad value leaves repetition at its earlier Todas.
		assertEquals(TipoRepeticion.Todas, seccion.getTipoRepeticion());
		// The count goes from 1 to 3, so each failed attempt still notifies once.
		assertEquals(3, avisos[0]);
		assertTrue(log.toString().contains("Error setting EditorSection property"));

		seccion.setProperty(new EditorElementProperty(PropertyType.PositionX, "50", true));
		// PositionX text is parsed into the rectangle's x ...
		assertEquals(50, seccion.getMmArea().x, 0);
		// ... without any notice, as the unchanged count shows.
		assertEquals(3, avisos[0]);

		seccion.setProperty(new EditorElementProperty(PropertyType.Name, "nuevo", true));
		assertEquals("nuevo", seccion.getName());
		// A name change notifies, taking the count from 3 to 4.
		assertEquals(4, avisos[0]);
	}

	@Test
	public void findElementByTypeIdSoloEnHijosDirectos() {
		EditorSection cuerpo = seccion(informe, "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		EditorSection anidada = seccion(cuerpo, "a", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		// The data field and the image field share id 7, so only the kind tells them apart.
		EditorElement dato = new CampoDeInforme(cuerpo, 1, 1, "dato", 7, TipoCampo.DatoString, null);
		EditorElement imagen = new CampoImagenDeInforme(cuerpo, 1, 1, "imagen", 7, "logo.png");
		// Id 9 exists only inside the nested section.
		new CampoDeInforme(anidada, 1, 1, "profundo", 9, TipoCampo.DatoString, null);
		assertSame(dato, cuerpo.findElementByTypeId(TipoCampo.DatoString, 7));
		assertSame(imagen, cuerpo.findElementByTypeId(TipoCampo.Imagen, 7));
		// Null because the lookup checks direct children only, not nested sections.
		assertNull(cuerpo.findElementByTypeId(TipoCampo.DatoString, 9));
	}

	@Test
	public void getImagenesRecorreSeccionesSinRepetir() {
		EditorSection zona = seccion(informe, "zona", TipoSeccion.ZonaCuerpo, null, 0, 0, 1, 1);
		// The header's logo field is created inline; only the image name matters here.
		new CampoImagenDeInforme(seccion(zona, "cab", TipoSeccion.Cabecera, null, 0, 0, 1, 1), 1, 1, "logo", 1, "logo.png");
		EditorSection cuerpo = seccion(zona, "cuerpo", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		CampoCondicionadoDeInforme estado = new CampoCondicionadoDeInforme(cuerpo, 1, 1, "estado", 2, null);
		// Image-type conditions count as images ...
		estado.getListaCondiciones().getCondiciones().add(new Condicion(TipoResultadoCondicion.Imagen, "pagado.png"));
		// ... while text conditions add nothing.
		estado.getListaCondiciones().getCondiciones().add(new Condicion(TipoResultadoCondicion.Texto, "Pendiente"));
		EditorSection anidada = seccion(cuerpo, "anidada", TipoSeccion.Cuerpo, null, 0, 0, 1, 1);
		// "logo.png" again, to show that repeats collapse in the returned set.
		new CampoImagenDeInforme(anidada, 1, 1, "logo", 3, "logo.png");
		new CampoImagenDeInforme(anidada, 1, 1, "firma", 4, "firma.png");
		// Three names from three sections at two depths, with the duplicate logo counted once.
		assertEquals(new HashSet<String>(Arrays.asList("logo.png", "pagado.png", "firma.png")), zona.getImagenes());
	}

	@Test
	public void getReportSubePorLasSecciones() {
		EditorSection zona = seccion(informe, "zona", TipoSeccion.ZonaCuerpo, null, 0, 0, 1, 1);
		// Climbs from body to zone to the EditorReport.
		assertSame(informe, seccion(zona, "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1).getReport());
		// Under a plain EditorArea with no report above it, the climb ends with null.
		assertNull(seccion(new EditorArea(null, 1, 1, "area", 1), "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1).getReport());
		// A section with no parent has no report either.
		assertNull(seccion(null, "c", TipoSeccion.Cuerpo, null, 0, 0, 1, 1).getReport());
	}

	@Test
	public void buscarPorReferenciaSegunTipoYEnProfundidad() {
		EditorSection zona = seccion(informe, "zona", TipoSeccion.ZonaCuerpo, null, 0, 0, 1, 1);
		// The zone itself has no reference, so it never appears among the results.
		EditorSection primera = seccion(zona, "primera", TipoSeccion.Cuerpo, "ref", 0, 0, 1, 1);
		EditorSection anidada = seccion(primera, "anidada", TipoSeccion.Cuerpo, "ref", 0, 0, 1, 1);
		EditorElement campo = new CampoDeInforme(primera, 1, 1, "campo", 1, TipoCampo.DatoString, "ref");
		EditorSection segunda = seccion(zona, "segunda", TipoSeccion.Cuerpo, "ref", 0, 0, 1, 1);
		ArrayList<EditorElement> encontrados = new ArrayList<EditorElement>();
		// Results are appended to the caller's list, in depth-first order.
		zona.buscarPorReferencia(TipoElementoArbol.SECCION, "ref", encontrados);
		// The nested section comes before "segunda" because the search goes down into "primera"
		// first.
		assertEquals(Arrays.asList(primera, anidada, segunda), encontrados);
		// Cleared because the next search appends to the same list.
		encontrados.clear();
		zona.buscarPorReferencia(TipoElementoArbol.CAMPO_INFORME, "ref", encontrados);
		// Only the field with reference "ref" matches; sections with that reference are left out
		// for CAMPO_INFORME.
		assertEquals(Arrays.asList(campo), encontrados);
	}

	@Test
	public void drawElementDibujaBordesYColumnas() {
		// Sections are spaced 30 mm apart on the page so that their borders do not overlap.
		EditorSection normal = seccion(informe, "normal", TipoSeccion.Cabecera, null, 10, 10, 50, 20);
		EditorSection seleccionada = seccion(informe, "seleccionada", TipoSeccion.Cuerpo, null, 10, 40, 50, 20);
		seleccionada.setSelected(true);
		EditorSection formulas = seccion(informe, "formulas", TipoSeccion.Formulas, null, 10, 70, 60, 20);
		// A margins zone with a footer section inside it.
		EditorSection margenes = seccion(informe, "margenes", TipoSeccion.ZonaMargenes, null, 10, 100, 100, 50);
		EditorSection hija = seccion(margenes, "hija", TipoSeccion.Pie, null, 20, 110, 20, 20);

		Display display = Display.getDefault();
		Point dpi = display.getDPI();
		// The report sits at (0,0), so its pixel bounds are the page size.
		Rectangle pagina = informe.getPixelBounds(dpi.x, dpi.y);
		Image imagen = new Image(display, pagina.width, pagina.height);
		GC gc = new GC(imagen);
		gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(pagina);
		informe.drawElement(gc);
		// The GC is disposed before reading pixels so all drawing is finished.
		gc.dispose();
		// Image data is copied, so the image can be disposed at once.
		ImageData datos = imagen.getImageData();
		imagen.dispose();

		// Grey and orange match GeneradorDeInformes.getColor for borders and formula columns.
		RGB borde = new RGB(128, 128, 128), columna = new RGB(255, 128, 0), blanco = new RGB(255, 255, 255);
		Rectangle area = normal.getPixelBounds(dpi.x, dpi.y);
		// Sampled 5 px below the top so a horizontal edge cannot hide the vertical border.
		assertEquals(borde, datos.palette.getRGB(datos.getPixel(area.x, area.y + 5)));
		area = seleccionada.getPixelBounds(dpi.x, dpi.y);
		// The selected section shows no grey border at its edge; the blue frame from EditorElement
		// lies 2 px further out.
		assertEquals(blanco, datos.palette.getRGB(datos.getPixel(area.x, area.y + 5)));
		area = formulas.getPixelBounds(dpi.x, dpi.y);
		// Formula sections draw a grey top edge.
		assertEquals(borde, datos.palette.getRGB(datos.getPixel(area.x + area.width / 2, area.y)));
		// Integer arithmetic: a 227 px width gives 227*5/2 = 567 px, well past the section's
		// width, where an orange column is expected.
		assertEquals(columna, datos.palette.getRGB(datos.getPixel(area.x + area.width * 5 / 2, area.y)));
		// Three widths plus 10 px is past the last column, so the page is still white there.
		assertEquals(blanco, datos.palette.getRGB(datos.getPixel(area.x + area.width * 3 + 10, area.y)));
		area = margenes.getPixelBounds(dpi.x, dpi.y);
		// The margins zone draws no border of its own ...
		assertEquals(blanco, datos.palette.getRGB(datos.getPixel(area.x, area.y + 5)));
		area = hija.getPixelBounds(dpi.x, dpi.y);
		// ... but its child section does.
		assertEquals(borde, datos.palette.getRGB(datos.getPixel(area.x, area.y + 5)));
	}
}
