/*
 * Grid adapter that turns each path in the picker activity's canvasPaths into an ImageView showing
 * that asset decoded as a bitmap, sized to the activity's thumbWidth by thumbHeight.
 */
package com.daltalor.colorbook.contour_picker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

class CanvasThumbnailAdapter extends BaseAdapter{
	
	private String logTag = "GalleryPickerAdapter";
	Context context;
	final CanvasPickerActivity pickerActivity;
	public CanvasThumbnailAdapter(CanvasPickerActivity pickerActivity,Context context) {
		this.pickerActivity = pickerActivity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the activity's list, so it must be filled before the
		// grid asks for them.
		return pickerActivity.canvasPaths.size();
	}

	@Override
	public Object getItem(int location) {
		return pickerActivity.canvasPaths.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled views are reused, but the bitmap is decoded again from the asset on every call with
	 * no caching; on IOException the cell is returned without a new image set.
	 */
	@Override
	public View getView(int location, View view, ViewGroup viewGroup) {
		
		
		
		ImageView imageView = null;
		if (view == null) {
			// create a new view
			imageView = new ImageView(context);

		} else {
			// recycle an existing view
			imageView = (ImageView) view;
		}
		
		imageView.setLayoutParams(new AbsListView.LayoutParams(pickerActivity.thumbWidth, pickerActivity.thumbHeight));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AssetManager assets = pickerActivity.getAssets();
		try {
			InputStream ims = assets.open((String)pickerActivity.canvasPaths.get(location));
			imageView.setImageBitmap(BitmapFactory.decodeStream(ims));
			ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
