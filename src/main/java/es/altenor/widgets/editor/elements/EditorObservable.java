package es.altenor.widgets.editor.elements;

import java.util.Observable;

/**
 * Lets an element mark itself changed before it notifies the editor's observers.
 */
@SuppressWarnings("deprecation")
public class EditorObservable extends Observable {
	public void setObservableChanged() {
		setChanged();
	}
}
