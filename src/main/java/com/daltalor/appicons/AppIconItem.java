package com.daltalor.appicons;

/**
 * One icon of AppIconAdapter: the app id (the adapter's item value) and its icon drawable.
 */
public class AppIconItem {
	public int value;
	public int iconResId;

	public AppIconItem(AppIconAdapter adapter, int value, int iconResId) {
		this.value = value;
		this.iconResId = iconResId;
	}
}
