/*
 * Fixed int identifiers for the advanced color picker's views: title, OK and cancel buttons,
 * random-color toggle, and the color panel's hue, saturation, luminance and history views.
 */
package com.daltalor.studio.advancecolorpicker;

public final class ColorPickerIds {
  /**
   * These are literal values, so each must equal the id the packaged layouts give that view.
   * Otherwise a lookup by the constant finds no view.
   */
  public static final int color_pick_title = 2131558416;
  public static final int color_panel_layout = 2131558420;
  public static final int color_picker_cancel_button = 2131558418;
  public static final int color_picker_ok_button = 2131558419;

  public static final int randomColorLinearLayout1 = 2131558421;
  public static final int randomColorToggleButton1 = 2131558423;
  public static final int textView1 = 2131558422;
  public static final int RelativeLayout02 = 2131558417;
  public static final int title = 2131558415;  
  public static final int RelativeLay = 2131558424;  
  public static final int colorPanelOldNewColorView1 =
		  2131558467;
  public static final int colorPanelHueView1 =
		  2131558469;
  public static final int colorPanelLumView1 =
		  2131558471;
  public static final int colorPanelSatLumView1 =
		  2131558468;
  public static final int colorPanelSatView1 =
		  2131558470;
  public static final int colorPanelHistoryColorView1 =
		  2131558472;
}
