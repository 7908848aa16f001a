/*
 * Places each editor element as a rectangle in millimetres inside an optional parent area, and
 * converts that rectangle to pixels for a given DPI when drawing. Creating an element with a
 * parent also appends it to that parent's list, so construction builds the tree. Coordinates are
 * on the page, not relative to the parent: moving a parent leaves its children where they are.
 * getProperties exposes name and position as text, setProperty here acts only on Name, and a real
 * name change notifies the element's observers. drawElement only draws a blue selection frame;
 * EditorArea calls it for each child.
 */
package es.altenor.widgets.editor.elements;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * An element of the editor, placed in millimetres on the page.
 */
public class EditorElement {
	private String name;
	private Integer id;
	/**
	 * Null for a top-level element such as the report page; never changed after construction.
	 */
	private EditorArea parent;
	/**
	 * x and y share the parent's page coordinates, as the subtraction in getYRelativa shows.
	 */
	protected MmRectangle mmArea;
	protected boolean isSelected = false;
	/**
	 * One per element; observers registered here are told when the name changes.
	 */
	protected EditorObservable observable = new EditorObservable();

	public EditorElement(EditorArea parent, double width, double height, String name, Integer id) {
		this.parent = parent;
		this.name = name;
		this.id = id;
		// Starts at the page origin; callers place the element afterwards with setPosition.
		this.mmArea = new MmRectangle(0, 0, width, height);
		// Appended in construction order, which is also the order children are drawn in.
		if (parent != null)
			parent.getElements().add(this);
	}

	public String getName() {
		return name;
	}

	public Integer getId() {
		return id;
	}

	public EditorArea getParent() {
		return parent;
	}

	/**
	 * Returns the live rectangle, so changes through it move or resize the element itself.
	 */
	public MmRectangle getMmArea() {
		return mmArea;
	}

	/**
	 * Returns a copy, so changing it leaves the element untouched.
	 */
	public MmRectangle getMmBounds() {
		return new MmRectangle(mmArea.x, mmArea.y, mmArea.width, mmArea.height);
	}

	/**
	 * Moves only this element; its children keep their own page coordinates.
	 */
	public void setPosition(double x, double y) {
		mmArea.x = x;
		mmArea.y = y;
	}

	public double getYRelativa() {
		// For example, a parent at y=20 and this element at y=30 give 10.
		return parent == null ? mmArea.y : mmArea.y - parent.getMmArea().y;
	}

	/**
	 * x, y, width and height are rounded one by one; at 96 dpi, 10 mm gives 10*96/25.4 = 37.8,
	 * rounded to 38.
	 */
	public Rectangle getPixelBounds(int dpiX, int dpiY) {
		return new Rectangle(toPixels(mmArea.x, dpiX), toPixels(mmArea.y, dpiY), toPixels(mmArea.width, dpiX), toPixels(mmArea.height, dpiY));
	}

	private static int toPixels(double mm, int dpi) {
		// 25.4 mm per inch; Math.round gives a long, which is cast to int.
		return (int) Math.round(mm * dpi / 25.4);
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	public EditorObservable getObservable() {
		return observable;
	}

	public Map<PropertyType, EditorElementProperty> getProperties() {
		// Builds a new EnumMap on each call, so it iterates in PropertyType order and callers may
		// change it freely.
		Map<PropertyType, EditorElementProperty> properties = new EnumMap<PropertyType, EditorElementProperty>(PropertyType.class);
		// The name is read-only here, and a null name appears as the text "null".
		properties.put(PropertyType.Name, new EditorElementProperty(PropertyType.Name, String.valueOf(name), false));
		// Positions appear as Double.toString text, so 10 mm appears as "10.0".
		properties.put(PropertyType.PositionX, new EditorElementProperty(PropertyType.PositionX, String.valueOf(mmArea.x), true));
		properties.put(PropertyType.PositionY, new EditorElementProperty(PropertyType.PositionY, String.valueOf(mmArea.y), true));
		return properties;
	}

	public void setProperty(EditorElementProperty property) {
		// Only Name is handled, and only when the value differs, so setting the same name notifies
		// nobody; a null value would throw in equals.
		if (property.type == PropertyType.Name && !property.value.equals(name)) {
			name = property.value;
			// java.util.Observable ignores notifyObservers unless the changed flag is set first;
			// the flag is cleared again by the notify.
			observable.setObservableChanged();
			observable.notifyObservers(this);
		}
	}

	/**
	 * Draws a selection frame around the element while it is selected.
	 */
	public void drawElement(GC gc) {
		if (isSelected) {
			// Takes the DPI from the GC's device, so the frame matches wherever the GC draws.
			Point dpi = gc.getDevice().getDPI();
			Rectangle area = getPixelBounds(dpi.x, dpi.y);
			Color color = gc.getForeground();
			gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLUE));
			// Draws 2 px outside the element's pixel bounds on each side, so the frame does not
			// cover the element's own edge.
			gc.drawRectangle(area.x - 2, area.y - 2, area.width + 4, area.height + 4);
			// Restores the caller's foreground so later drawing keeps its colour.
			gc.setForeground(color);
		}
	}
}
