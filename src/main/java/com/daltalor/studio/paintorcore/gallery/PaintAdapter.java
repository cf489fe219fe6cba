/*
 * Maps a list of PaintEntry objects to ImageViews of one cell size. Each view loads its bitmap
 * from paintStore by the entry's name: a thumbnail in grid mode, the full image otherwise. The
 * list is held as the caller passed it, so callers change it and then call notifyDataSetChanged.
 */
package com.daltalor.studio.paintorcore.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.storage.PaintStore;

import java.util.ArrayList;

/**
 * Shows each PaintEntry of a list as its thumbnail or as its full image, in cells of one size.
 */
class PaintAdapter extends BaseAdapter {
	final Context context;
	final ArrayList paints;
	final PaintStore paintStore;
	final boolean thumbnails;
	final int cellWidth;
	final int cellHeight;

	PaintAdapter(Context context, ArrayList paints, PaintStore paintStore, boolean thumbnails,
			int cellWidth, int cellHeight) {
		this.context = context;
		this.paints = paints;
		this.paintStore = paintStore;
		this.thumbnails = thumbnails;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	@Override
	public int getCount() {
		return paints.size();
	}

	@Override
	public Object getItem(int position) {
		return paints.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id shifts when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused. Every view this adapter makes is an ImageView, so the cast
		// holds for views it gets back.
		ImageView imageView = (view == null) ? new ImageView(context) : (ImageView) view;
		// the picture gallery takes only its own kind of layout params
		imageView.setLayoutParams(thumbnails ? new AbsListView.LayoutParams(cellWidth, cellHeight)
				: new Gallery.LayoutParams(cellWidth, cellHeight));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String name = ((PaintEntry) paints.get(position)).getName();
		if (thumbnails) {
			// The bitmap is read from paintStore on every getView call, and this class keeps no
			// cache of it.
			imageView.setImageBitmap(paintStore.loadThumbnail(name));
		} else {
			imageView.setImageBitmap(paintStore.loadImage(name));
		}
		return imageView;
	}
}
