/*
 * Keeps the child elements of an area and draws itself, then each child in list order, so later
 * children paint over earlier ones.
 */
package es.altenor.widgets.editor.elements;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;

/**
 * An element that holds others.
 */
public class EditorArea extends EditorElement {
	/**
	 * Filled by the EditorElement constructor; this class never adds to it itself.
	 */
	private List<EditorElement> elements = new ArrayList<EditorElement>();

	public EditorArea(EditorArea parent, double width, double height, String name, Integer id) {
		super(parent, width, height, name, id);
	}

	public List<EditorElement> getElements() {
		return elements;
	}

	@Override
	public void drawElement(GC gc) {
		// Draws this area's own frame first, so it lies under its children.
		super.drawElement(gc);
		for (EditorElement element : elements) {
			element.drawElement(gc);
		}
	}
}
