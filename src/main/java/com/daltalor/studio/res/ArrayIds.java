package com.daltalor.studio.res;

import com.snowlover.coloringloldoll.R;

/**
 * Array resource ids, as generated for the app.
 */
public final class ArrayIds {
	/**
	 * The paintor's menu dialog items: New, Save, Gallery, Exit, Refresh.
	 */
	public static final int popup_menu = R.array.popup_menu;
}
