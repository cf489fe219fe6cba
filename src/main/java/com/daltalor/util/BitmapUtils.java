package com.daltalor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmap helpers for coloring pages.
 */
public class BitmapUtils {

	/**
	 * A new bitmap of exactly width x height; the source is left as it is, so the caller may
	 * recycle it.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		if (scaled == source) {
			scaled = source.copy(source.getConfig(), true);
		}
		return scaled;
	}

	/**
	 * An alpha-only mask of the page's dark lines: black is opaque, white is clear. Drawn with a
	 * Paint it shows the lines in the paint's colour. null for a null page.
	 */
	public static Bitmap toAlphaMask(Bitmap page) {
		if (page == null) {
			return null;
		}
		int width = page.getWidth();
		int height = page.getHeight();
		int[] pixels = new int[width * height];
		page.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int light = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
			pixels[i] = Color.argb((255 - light) * Color.alpha(c) / 255, 0, 0, 0);
		}
		Bitmap lines = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		Bitmap mask = lines.extractAlpha();
		lines.recycle();
		return mask;
	}
}
