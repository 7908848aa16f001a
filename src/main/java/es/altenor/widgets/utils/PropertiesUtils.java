/*
 * Converts colours to and from "#RRGGBB" text.
 */
package es.altenor.widgets.utils;

import java.awt.Color;

public class PropertiesUtils {
	public static String getTextFromColor(Color color) {
		// For example, (255, 0, 16) gives "#FF0010"; alpha is dropped.
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static Color getColorFromText(String text) {
		// Also accepts octal and plain decimal text; throws NumberFormatException on text it
		// cannot read.
		return Color.decode(text);
	}
}
