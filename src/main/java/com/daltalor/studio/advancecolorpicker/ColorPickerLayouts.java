/*
 * Fixed int layout identifiers for the advanced color picker screen, its color panel and its
 * history color icons.
 */
package com.daltalor.studio.advancecolorpicker;

public final class ColorPickerLayouts {
	  public static final int advance_color_picker = 2130903041;
	  public static final int color_panel = 2130903053;
	  public static final int history_color_icon = 2130903061;
}
