package com.daltalor.util;

import android.content.Context;

/**
 * Layout settings shared by the picker, gallery and painting screens. They are static, so a
 * screen that sets them changes them for every later user.
 */
public class LayoutUtils {

	public static int rowCount = 3;

	public static boolean useLegacyLayout = false;

	/**
	 * Height to width of a page or thumbnail; 4:3 gives portrait pictures.
	 */
	public static float aspectRatio = 4.0f / 3.0f;

	/**
	 * Galleries show three columns when set, else two.
	 */
	public static boolean useGrid = true;

	public static void setRowCount(int count) {
		rowCount = count;
	}

	/**
	 * Width of one column when the screen width, less the padding on both sides, is shared by
	 * the columns.
	 */
	public static int getColumnWidth(Context context, int columns, int padding) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return (width - 2 * padding) / columns;
	}
}
