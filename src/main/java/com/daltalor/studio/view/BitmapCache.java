package com.daltalor.studio.view;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named copies of bitmaps, kept in memory: the painter's undo and redo snapshots and the
 * painting saved while a movie plays.
 */
public class BitmapCache {
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public void save(Bitmap bitmap, String name) {
		remove(name);
		bitmaps.put(name, bitmap.copy(bitmap.getConfig(), false));
	}

	/**
	 * A copy the caller owns, or null when nothing is saved under the name.
	 */
	public Bitmap load(String name) {
		Bitmap bitmap = bitmaps.get(name);
		return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), true);
	}

	public void remove(String name) {
		Bitmap bitmap = bitmaps.remove(name);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Removes every bitmap whose name starts with prefix.
	 */
	public void removeAll(String prefix) {
		for (String name : new ArrayList<String>(bitmaps.keySet())) {
			if (name.startsWith(prefix)) {
				remove(name);
			}
		}
	}
}
