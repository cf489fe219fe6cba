/*
 * Holds one brush panel entry: the icon drawable to show and the brush style id it selects.
 */
package com.daltalor.colorbook.paintor;

public class BrushIcon {
	final BrushIconAdapter adapter;
	public int iconResId;
	public int brushId;

	BrushIcon(BrushIconAdapter adapter, int resId, int id) {
		this.adapter=adapter;
		iconResId=resId;
		brushId=id;
	}
}
