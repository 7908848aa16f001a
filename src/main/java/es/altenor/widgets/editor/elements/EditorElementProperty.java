/*
 * One element property as text, with whether the editor may change it; all fields are public and
 * mutable.
 */
package es.altenor.widgets.editor.elements;

public class EditorElementProperty {
	public PropertyType type;
	public String value;
	public boolean editable;

	public EditorElementProperty(PropertyType type, String value, boolean editable) {
		this.type = type;
		this.value = value;
		this.editable = editable;
	}
}
