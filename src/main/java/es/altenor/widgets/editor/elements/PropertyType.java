/*
 * Keys of element properties; an EnumMap iterates them in this order.
 */
package es.altenor.widgets.editor.elements;

public enum PropertyType {
	Name, Text, PositionX, PositionY, SectionType, Repetition, Floating, Extensible, ShowMargin, MarginLine, MarginColor, BackgroundColor, SPACING, SUBSECTIONS_MARGIN;
}
