/*
 * Fixed int string identifiers for the color picker's texts: app name, cancel and OK labels,
 * random color, and the background and brush color titles.
 */
package com.daltalor.studio.advancecolorpicker;

public final class ColorPickerStrings {
	public final static int app_name = 2131165261;
	public final static int cancel = 2131165207;
	public final static int OK = 2131165204;
	public final static int random_color = 2131165302;
	public final static int bg_color_title = 2131165262;
	public final static int brush_color_title = 2131165264;  
}
