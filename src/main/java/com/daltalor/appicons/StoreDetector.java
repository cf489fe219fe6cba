package com.daltalor.appicons;

import android.content.Context;

/**
 * Tells which store installed this app.
 */
public class StoreDetector {
	/**
	 * True when the installer is Amazon's Appstore (com.amazon.venezia).
	 */
	public static boolean isAmazonStore(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return "com.amazon.venezia".equals(installer);
	}
}
