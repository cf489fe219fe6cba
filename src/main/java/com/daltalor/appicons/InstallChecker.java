package com.daltalor.appicons;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the package of an AdLinks app id is installed on this device.
 */
public class InstallChecker {
	public static boolean isInstalled(Context context, int appId) {
		String pkg = new AdLinks().getPackage(appId);
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
