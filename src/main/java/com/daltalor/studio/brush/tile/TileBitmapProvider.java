package com.daltalor.studio.brush.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Tile images by tile id, read from assets/tiles/<id>.png and kept once read.
 */
public class TileBitmapProvider {
	private Context context;
	private HashMap<Integer, Bitmap> tiles = new HashMap<Integer, Bitmap>();

	public TileBitmapProvider(Context context) {
		this.context = context;
	}

	/**
	 * null when the tile has no image.
	 */
	public Bitmap getTileBitmap(int id) {
		Bitmap tile = tiles.get(id);
		if (tile == null) {
			try {
				InputStream in = context.getAssets().open("tiles/" + id + ".png");
				tile = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				return null;
			}
			tiles.put(id, tile);
		}
		return tile;
	}

	/**
	 * Frees the images read.
	 */
	public void release() {
		for (Bitmap tile : tiles.values()) {
			if (tile != null) {
				tile.recycle();
			}
		}
		tiles.clear();
	}
}
