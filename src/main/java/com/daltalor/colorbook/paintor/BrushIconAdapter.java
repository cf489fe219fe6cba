/*
 * Supplies the brush panel's icon views from a fixed table of nine entries, each pairing an icon
 * drawable with a brush style id. A caller asks for the count and builds each view by position.
 * getView inflates a new view or reuses a recycled one, stamps it with the shared id 20000 and
 * tags it with the style id. ColorBookPaintor.onClick reads that id and tag back to select the
 * brush.
 */
package com.daltalor.colorbook.paintor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltalor.studio.resources.DrawableRes;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;

public class BrushIconAdapter extends BaseAdapter {
	/**
	 * Array order is the order of the icons in the panel; the entry with style 112 is the one
	 * ColorBookPaintor treats as the eraser, painting white.
	 */
	public BrushIcon[] brushes = new BrushIcon[] {
			new BrushIcon(this, DrawableRes.brush_demo_wetcolor, 642),
			new BrushIcon(this, DrawableRes.brush_demo_wax, 785),
			new BrushIcon(this, DrawableRes.brush_demo_labi, 784),
			new BrushIcon(this, DrawableRes.brush_demo_pen, 81),
			new BrushIcon(this, DrawableRes.brush_demo_neon, 130),
			new BrushIcon(this, DrawableRes.brush_demo_rainbow, 39),
			new BrushIcon(this, DrawableRes.brush_demo_necklace, 129),
			new BrushIcon(this, DrawableRes.brush_demo_bucket, 144),
			new BrushIcon(this, DrawableRes.brush_demo_eraser, 112) };

	LayoutInflater inflater;
	private String tag = "BrushIconAdapter";

	private void logDebug(String target, String msg) {
	}

	public BrushIconAdapter(Activity con) {
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return brushes.length;
	}

	@Override
	public Object getItem(int index) {
		// Returns the boxed style id rather than the BrushIcon, so a view tag set from it can be
		// cast straight to Integer in the click handler.
		return brushes[index].brushId;
	}

	@Override

	public long getItemId(int index) {

		// The table never changes, so the position itself serves as the id.
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		logDebug(tag, "getView " + position);

		// A null view means nothing to recycle; a reused view keeps its layout and only has its
		// id, tag and image replaced.
		if (view == null) {

			view = inflater.inflate(LayoutIds.brush_icon, null);

		}

		ImageView button = (ImageView) view
				.findViewById(IdRes.menu_icon);

		// brush icons are recognised by this id in the click handler
		view.setId(20000);
		view.setTag(getItem(position));

		button.setImageResource(brushes[position].iconResId);

		return view;
	}

}
