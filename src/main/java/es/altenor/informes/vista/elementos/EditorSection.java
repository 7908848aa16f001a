/*
 * Report-editor section: an EditorArea that holds fields and nested sections, and whose field-set
 * key comes from its TipoSeccion when it is built. Its settings go out to the editor as a
 * PropertyType map through getProperties. Edited values come back through setProperty, which
 * notifies observers once, and only when a value really changed or the update failed. drawElement
 * paints the outline and column guides with SWT, skipping all of this for the margins zone. The
 * recursive methods walk the section tree through getElements to gather image references, find the
 * owning EditorReport or collect elements matching a reference.
 */
package es.altenor.informes.vista.elementos;

import es.altenor.informes.controlador.ConectorInformes;
import es.altenor.informes.controlador.funciones.FuncionesGraficas;
import es.altenor.informes.modelo.Fondo;
import es.altenor.informes.modelo.condiciones.Condicion;
import es.altenor.informes.modelo.condiciones.TipoResultadoCondicion;
import es.altenor.informes.modelo.enums.TipoLinea;
import es.altenor.informes.modelo.enums.TipoRepeticion;
import es.altenor.informes.modelo.enums.TipoSeccion;
import es.altenor.informes.vista.GeneradorDeInformes;
import es.altenor.widgets.editor.elements.EditorArea;
import es.altenor.widgets.editor.elements.EditorElement;
import es.altenor.widgets.editor.elements.EditorElementProperty;
import es.altenor.widgets.editor.elements.PropertyType;
import es.altenor.widgets.enums.TipoCampo;
import es.altenor.widgets.enums.TipoElementoArbol;
import es.altenor.widgets.generador.estructuras.CampoDato;
import es.altenor.widgets.utils.PropertiesUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class EditorSection extends EditorArea {
	private String titulo;
	private boolean actualizarObservable = false;
	private TipoSeccion tipoSeccion = TipoSeccion.Cabecera; //Tipo de sección
	/**
	 * Set only by the constructor through the private setter, so it is fixed once the section
	 * exists; buscarPorReferencia matches it against the reference it is given.
	 */
	private String tipoCamposDisponibles = null;
	private boolean flotante = false; //Propiedades de sección
	private boolean extensible = true;
	private int nivel = 0;
	private TipoRepeticion tipoRepeticion = TipoRepeticion.Todas;
	private Fondo fondo = null;
	private boolean mostrarMargenes = false;
	private TipoLinea tipoMargen = TipoLinea.Simple;
	private Color colorMargen = null;
	/**
	 * This field and margenHijas are only offered as properties when the section is a ZonaCuerpo.
	 */
	private Double interlineado = 0d;
	private Double margenHijas = 0d;

	/**
	 * The tipoCamposDisponibles argument is used only for Cuerpo sections, where null falls back
	 * to "fld_cuerpo"; Cabecera and Pie always get fixed keys, and every other type keeps a null
	 * key. The margin colour starts as black.
	 */
	public EditorSection(EditorArea parent, String nombre, double width, double height, Integer id, TipoSeccion tipo, String tipoCamposDisponibles) {
		super(parent, width, height, nombre, id);
		titulo = nombre;
		this.colorMargen = new Color(0, 0, 0);
		this.tipoSeccion = tipo;
		switch (tipo) {
		case Cabecera:
			setTipoCamposDisponibles("fld_cabecera");
			break;
		case Pie:
			setTipoCamposDisponibles("fld_pie");
			break;
		case Cuerpo:
			if(tipoCamposDisponibles != null)
				setTipoCamposDisponibles(tipoCamposDisponibles);
			else
				setTipoCamposDisponibles("fld_cuerpo");
			break;
		default:
			break;
		}
	}

	/**
	 * Each call shifts layout by 52 more units of the mm area, so calling it twice shifts
	 * everything twice. The parent grows by 52. Siblings named "fld_cabecera" grow in height, and
	 * every other sibling moves down. Then, inside each sibling section, children below this
	 * section's relative Y move down as well.
	 */
	public void modificarPosicionesElementosVerifactu() {
		getParent().getMmArea().setHeight(getParent().getMmArea().getHeight() + 52);
		
		for(EditorElement editorArea : getParent().getElements()) {
			if(!editorArea.getName().equals("fld_cabecera"))
				editorArea.getMmArea().setY(editorArea.getMmArea().getY() + 52);
			else {
				editorArea.getMmArea().setHeight(editorArea.getMmArea().getHeight() + 52);
			}
		}
		//A los campos de las secciones que están por debajo de la Y de esta sección (salvo los de Verifactu) se les aumenta su Y.

		for(EditorElement editor : getParent().getElements()) {
			if(editor instanceof EditorSection) {
				EditorSection editorSecion = (EditorSection) editor;
				for (EditorElement editorElement : editorSecion.getElements()) {

                    // Strictly greater: a child whose Y equals getYRelativa() stays put. Names
                    // containing "Verifactu" are never moved. Example: with getYRelativa() 20, a
                    // child at Y 30 moves to 82, and one at Y 20 stays.
                    if (editorElement.getMmArea().getY() > getYRelativa() && !editorElement.getName().contains("Verifactu"))
						editorElement.getMmArea().setY(editorElement.getMmArea().getY() + 52);
				}
			}
		}
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setActualizarObservable(boolean valor) {
		this.actualizarObservable = valor;
	}
	public boolean isActualizarObservable() {
		return actualizarObservable;
	}
	
	

	/**
	 * Starts from the map built by super.getProperties(). It then sets whether Name is editable,
	 * adds the section's own entries, and finally, for ZonaCuerpo, overrides and trims them. That
	 * last block must stay last so its Name setting wins.
	 */
	@Override
	public Map<PropertyType, EditorElementProperty> getProperties() {
		Map<PropertyType, EditorElementProperty> properties = super.getProperties();
		
		// Assumes the inherited map already holds a Name entry; get() would return null otherwise.
		if(this.tipoSeccion != TipoSeccion.Formulas && this.tipoSeccion != TipoSeccion.DescripcionFormulas && this.tipoSeccion != TipoSeccion.DescripcionPeriodos) {
			properties.get(PropertyType.Name).editable = true;
		} else {
			properties.get(PropertyType.Name).editable = false;
		}

		PropertyType type = PropertyType.SectionType;
		properties.put(type, new EditorElementProperty(type, getTipoSeccion().name(), false));

		type = PropertyType.Repetition;
		properties.put(type, new EditorElementProperty(type, String.valueOf(this.getTipoRepeticion()), true));

		type = PropertyType.Floating;
		properties.put(type, new EditorElementProperty(type, String.valueOf(this.flotante), true));

		type = PropertyType.Extensible;
		properties.put(type, new EditorElementProperty(type, String.valueOf(this.extensible), true));

		type = PropertyType.ShowMargin;
		properties.put(type, new EditorElementProperty(type, String.valueOf(this.isMostrarMargenes()), true));

		type = PropertyType.MarginLine;
		properties.put(type, new EditorElementProperty(type, this.getTipoMargen().name(), true));

		type = PropertyType.MarginColor;
		properties.put(type, new EditorElementProperty(type, PropertiesUtils.getTextFromColor(this.getColorMargen()), false));

		type = PropertyType.BackgroundColor;
		if (this.getFondo() != null) {
			properties.put(type, new EditorElementProperty(type, PropertiesUtils.getTextFromColor(this.getFondo().getColor()), false));
		} else {
			// A section with no Fondo reports its background as an empty string.
			properties.put(type, new EditorElementProperty(type, "", false));
		}


		// Si es la zona de cuerpo se ajusta el Map de propiedades
		if (this.getTipoSeccion() == TipoSeccion.ZonaCuerpo) {
			properties.get(PropertyType.Name).editable = false;
			properties.remove(PropertyType.Floating);
			properties.remove(PropertyType.Extensible);
			properties.remove(PropertyType.Repetition);
			properties.remove(PropertyType.BackgroundColor);

			properties.put(PropertyType.SPACING, new EditorElementProperty(PropertyType.SPACING, String.valueOf(this.getInterlineado()), true));
            properties.put(PropertyType.SUBSECTIONS_MARGIN, new EditorElementProperty(PropertyType.SUBSECTIONS_MARGIN, String.valueOf(this.getMargenHijas()), true));
		}

		return properties;
	}

	/**
	 * Each handled case compares the incoming text with the text form of the current value and
	 * only assigns, and flags a change, when they differ. Observers are then notified once after
	 * the switch.
	 */
	@Override
	public void setProperty(EditorElementProperty property) {
		
		try {
			// PositionX and PositionY never set this flag; they only call setPosition.
			boolean bAlterado = false;
			switch (property.type) {
			case Repetition:
				// Example: value "Todas" while the repetition is already Todas leaves bAlterado
				// false, so no notification.
				if (!property.value.equals(this.getTipoRepeticion().name())) {
					this.setTipoRepeticion(TipoRepeticion.valueOf(property.value));
					bAlterado = true;
				}
				break;
			case Text:
				if (!property.value.equals(this.getTitulo())) {
					this.setTitulo(property.value);
					bAlterado = true;
				}
				break;
			case Floating:
				if (!property.value.equals(String.valueOf(this.isFlotante()))) {
					this.setFlotante(Boolean.valueOf(property.value));
					bAlterado = true;
				}
				break;
			case Extensible:
				if (!property.value.equals(String.valueOf(this.isExtensible()))) {
					this.setExtensible(Boolean.valueOf(property.value));
					bAlterado = true;
				}
				break;
			case ShowMargin:
				if (!property.value.equals(String.valueOf(this.isMostrarMargenes()))) {
					this.setMostrarMargenes(Boolean.valueOf(property.value));
					bAlterado = true;
				}
				break;
			case MarginLine:
				if (!property.value.equals(this.getTipoMargen().name())) {
					this.setTipoMargen(TipoLinea.valueOf(property.value));
					bAlterado = true;
				}				
				break;
			case MarginColor:
				if (!property.value.equals(PropertiesUtils.getTextFromColor(this.getColorMargen()))) {
					this.setColorMargen(PropertiesUtils.getColorFromText(property.value));
					bAlterado = true;
				}
				break;
			case BackgroundColor:
				// With no Fondo yet, any value, even an empty one, creates a new Fondo and counts
				// as a change.
				if (this.getFondo() == null || !property.value.equals(PropertiesUtils.getTextFromColor(this.getFondo().getColor()))) {
					this.setFondo(new Fondo(PropertiesUtils.getColorFromText(property.value), false));
					bAlterado = true;
				}
				break;
				
			case SPACING:
				// The comparison is textual, so "2" differs from "2.0" and sets 2.0 again with a
				// notification, even when the value is already 2.0.
				if (!property.value.equals(String.valueOf(this.getInterlineado()))) {
					this.setInterlineado(Double.valueOf(property.value));
					bAlterado = true;
				}				
				break;
			case SUBSECTIONS_MARGIN:
				if (!property.value.equals(String.valueOf(this.getMargenHijas()))) {
					this.setMargenHijas(Double.valueOf(property.value));
					bAlterado = true;
				}				
				break;
			
			case PositionX:
				// Exact double comparison against mmArea; the Y coordinate is kept from
				// getMmBounds().
				if(Double.parseDouble(property.value) != mmArea.x)
					setPosition(Double.parseDouble(property.value), getMmBounds().y);
				break;
				
			case PositionY:
				if(Double.parseDouble(property.value) != mmArea.y)
					setPosition(getMmBounds().x, Double.parseDouble(property.value));
				break;
				
			default:
				super.setProperty(property);
				break;
			}
			if (bAlterado) {
				observable.setObservableChanged();
				observable.notifyObservers(this);
			}
		} catch (Exception e) {
			ConectorInformes.sendLog("Error setting EditorSection property:");
			ConectorInformes.sendLog("\t" + e.toString());
			
			observable.setObservableChanged();
			observable.notifyObservers(this);
		}
	}

	/**
	 * Scans only the direct elements, not nested sections, and returns the first CampoDato whose
	 * widget TipoCampo and id both match, or null. The size is read once, so the element list must
	 * not change during the scan.
	 */
	public CampoDato findElementByTypeId(TipoCampo tipo, int id) {
		CampoDato campo = null;
		int size = getElements().size();
		for (int i = 0; i < size; i++) {
			if (getElements().get(i) instanceof CampoDato) {
				CampoDato elemento = (CampoDato) getElements().get(i);
				if (elemento.getTipo() == tipo && elemento.getId() == id) {
					campo = elemento;
					break;
				}
			}
		}
		return campo;
	}

	@Override
	public void drawElement(GC gc) {
		// The margins zone draws only its children, with no outline, no GC state handling and no
		// call to super.drawElement.
		if(getTipoSeccion() != TipoSeccion.ZonaMargenes) {
			// Line style, width and foreground are saved here and restored before
			// super.drawElement, so the outline settings do not leak into later drawing.
			int lineStyle = gc.getLineStyle();
			int lineWidth = gc.getLineWidth();

			Point dpi = gc.getDevice().getDPI();
			Rectangle area = getPixelBounds(dpi.x, dpi.y);

			org.eclipse.swt.graphics.Color fgColor = gc.getForeground();

			gc.setLineWidth(1);
			gc.setLineStyle(SWT.LINE_SOLID);
			gc.setForeground(GeneradorDeInformes.getColor(GeneradorDeInformes.TipoColor.MARGEN_DOCUMENTO));
			// A selected section skips the plain outline; only the column guides below are still
			// drawn.
			if(!isSelected)
				gc.drawRectangle(area);

			if(getTipoSeccion() == TipoSeccion.Formulas || getTipoSeccion() == TipoSeccion.DescripcionPeriodos) {
				org.eclipse.swt.graphics.Color colorAnterior = gc.getForeground();
				gc.setForeground(GeneradorDeInformes.getColor(GeneradorDeInformes.TipoColor.MARGEN_SECCION_FORMULA));
				// Free width to the right of the section, in pixels: the parent width minus the
				// section's x minus its width.
				double anchoSobrante = FuncionesGraficas.milimetrosAPixeles(getParent().getMmBounds().width- getMmBounds().x - getMmBounds().width);
				Rectangle nuevoArea;
				int columnas = 1;
				// One extra column rectangle is drawn for each full section width of free space
				// beyond the first. Example: area.width 100 and anchoSobrante 250 draw at x+100
				// and x+200, then stop with 50 left. Exactly 100 left draws nothing more.
				while(anchoSobrante>area.width) {
					anchoSobrante -= area.width;
					nuevoArea = new Rectangle(area.x + (area.width*columnas++), area.y, area.width, area.height);
					gc.drawRectangle(nuevoArea);
				}
				gc.setForeground(colorAnterior);
			}

			gc.setForeground(fgColor);
			gc.setLineWidth(lineWidth);
			gc.setLineStyle(lineStyle);

			super.drawElement(gc);
		} else {
			for(EditorElement element : this.getElements()) {
				element.drawElement(gc);
			}
		}
	}

	public TipoSeccion getTipoSeccion() {
		return this.tipoSeccion;
	}

	public boolean isFlotante() {
		return flotante;
	}

	public void setFlotante(boolean esFlotante) {
		this.flotante = esFlotante;
	}

	public boolean isExtensible() {
		return extensible;
	}

	public void setExtensible(boolean esExtensible) {
		this.extensible = esExtensible;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public TipoRepeticion getTipoRepeticion() {
		return tipoRepeticion;
	}

	public void setTipoRepeticion(TipoRepeticion tipoRepeticion) {
		this.tipoRepeticion = tipoRepeticion;
	}

	public Fondo getFondo() {
		return fondo;
	}

	public void setFondo(Fondo fondo) {
		this.fondo = fondo;
	}
	public boolean isMostrarMargenes() {
		return mostrarMargenes;
	}

	public void setMostrarMargenes(boolean mostrarMargenes) {
		this.mostrarMargenes = mostrarMargenes;
	}

	public TipoLinea getTipoMargen() {
		return tipoMargen;
	}

	public void setTipoMargen(TipoLinea tipoMargen) {
		this.tipoMargen = tipoMargen;
	}
	
	public Color getColorMargen() {
		return colorMargen;
	}

	public void setColorMargen(Color colorMargen) {
		this.colorMargen = colorMargen;
	}
	
	public Double getInterlineado() {
		return interlineado;
	}
	public void setInterlineado(Double interlineado) {
		this.interlineado = interlineado;
	}
	public Double getMargenHijas() {
		return margenHijas;
	}
	public void setMargenHijas(Double margenHijas) {
		this.margenHijas = margenHijas;
	}

	/**
	 * Results of type Imagen are read from the conditional fields of each child section, one level
	 * down, before recursing into it. Image fields are taken only when they sit directly in this
	 * section. So conditional fields lying directly in the section this is first called on are not
	 * gathered by that call. The HashSet drops duplicate references.
	 */
	public Set<String> getImagenes() {
		Set<String> imagenes = new HashSet<String>();
		for (EditorElement elemento : getElements()) {
			if (elemento instanceof EditorSection) {
				for (EditorElement campo : ((EditorSection)elemento).getElements()) {
					if (campo instanceof CampoCondicionadoDeInforme) {
						for (Condicion condicion : ((CampoCondicionadoDeInforme)campo).getListaCondiciones().getCondiciones()) {
							if (condicion.getTipoResultado() == TipoResultadoCondicion.Imagen && condicion.getResultado() != null) {
								imagenes.add(condicion.getResultado());
							}
						}
					}
				}
				imagenes.addAll(((EditorSection)elemento).getImagenes());
			} else if(elemento instanceof CampoImagenDeInforme) {
				imagenes.add(((CampoImagenDeInforme)elemento).getImagen());
			}
		}
		return imagenes;
	}

	/**
	 * Climbs through nested EditorSection parents to the first EditorReport. It returns null if a
	 * parent is missing or of any other type.
	 */
	public EditorReport getReport() {
		EditorReport report = null;
		if (getParent() != null) {
			if (getParent() instanceof EditorReport) {
				report =(EditorReport)getParent();
			} else if (getParent() instanceof EditorSection) {
				report = ((EditorSection)getParent()).getReport();
			}
		}
		return report;
	}

	public String getTipoCamposDisponibles() {
		return tipoCamposDisponibles;
	}

	private void setTipoCamposDisponibles(String tipoCamposDisponibles) {
		this.tipoCamposDisponibles = tipoCamposDisponibles;
	}


	/**
	 * Depth-first and appending to the caller's list, which must not be null. This section is
	 * added before its descendants when tipo is a section type and its key equals referencia.
	 * Report fields are added only for CAMPO_INFORME. Nested sections are always searched,
	 * whatever tipo is.
	 */
	public void buscarPorReferencia(TipoElementoArbol tipo, String referencia, ArrayList<EditorElement> elementos) {
		EditorElement actual;
		if(tipo.isTipoSeccion() && tipoCamposDisponibles != null && tipoCamposDisponibles.equals(referencia)) {
			elementos.add(this);
		}
		// The size is re-read on every iteration.
		for(int i = 0; i < this.getElements().size(); i++) {
			actual = getElements().get(i);
			if(actual instanceof EditorSection) {
				((EditorSection) actual).buscarPorReferencia(tipo, referencia, elementos);
			} else if(actual instanceof CampoDeInforme) {
				if(tipo == TipoElementoArbol.CAMPO_INFORME) {
					CampoDeInforme campo = (CampoDeInforme) actual;
					// Fields with a null reference are skipped rather than compared.
					if(campo.getCampoDeInforme() != null && campo.getCampoDeInforme().equals(referencia))
						elementos.add(campo);
				}
			}
		}
		
	}
}
