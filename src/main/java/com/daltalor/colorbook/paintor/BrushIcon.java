package com.daltalor.colorbook.paintor;

/**
 * Pairs an icon drawable with the brush style id it selects.
 */
public class BrushIcon {
	final BrushIconAdapter adapter;
	public int iconResId;
	public int brushId;

	BrushIcon(BrushIconAdapter a, int resId, int id) {
		adapter=a;
		iconResId=resId;
		brushId=id;
	}
}
