package com.daltalor.appicons;

import android.content.Context;
import android.os.SystemClock;

/**
 * House-ad settings: the placement app ids (the picker's icon row and the fallback ad draw from
 * them) and when house ads are allowed: from firstMs after start, and not within intervalMs of an
 * interstitial's close.
 */
public class AdConfig {
	public static int[] placements = new int[0];

	public static Context appContext;
	static long intervalMs;
	static long enabledAt = Long.MAX_VALUE;

	public static void start(Context context, long firstMs, long interval) {
		appContext = context;
		intervalMs = interval;
		enabledAt = SystemClock.elapsedRealtime() + firstMs;
	}

	public static boolean isEnabled(Context context) {
		return SystemClock.elapsedRealtime() >= enabledAt;
	}

	public static void onInterstitialClosed() {
		enabledAt = SystemClock.elapsedRealtime() + intervalMs;
	}
}
