package com.daltalor.studio.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;

import com.daltalor.appicons.AdConfig;
import com.daltalor.appicons.AdLinks;
import com.daltalor.appicons.InstallChecker;

import java.util.ArrayList;
import java.util.Random;

/**
 * When the next ad is due: firstDelay after reset, then interval after each ad shown.
 */
public class AdScheduler {
	static String adUnitId;
	static long firstDelay;
	static long interval;
	static long resetTime;
	static long lastShown = -1;

	public static void reset() {
		resetTime = SystemClock.elapsedRealtime();
		lastShown = -1;
	}

	public static void setAdUnitId(String id) {
		adUnitId = id;
	}

	public static void setIntervals(long firstDelayMs, long intervalMs) {
		firstDelay = firstDelayMs;
		interval = intervalMs;
	}

	/**
	 * Milliseconds until the next ad is due, 0 when it is due.
	 */
	public static long getAdDelay() {
		long due = lastShown < 0 ? resetTime + firstDelay : lastShown + interval;
		return Math.max(0, due - SystemClock.elapsedRealtime());
	}

	public static boolean canShowAd() {
		return getAdDelay() == 0;
	}

	public static void markAdShown() {
		lastShown = SystemClock.elapsedRealtime();
	}

	/**
	 * When an ad is due, opens the store page of a random placement app that is not installed
	 * (the house ad) and counts it as shown. It starts from AdConfig's application context, so in a
	 * new task.
	 */
	public static void showFallbackAd() {
		if (!canShowAd())
			return;
		ArrayList ids = new ArrayList();
		for (int appId : AdConfig.placements) {
			if (!InstallChecker.isInstalled(AdConfig.appContext, appId))
				ids.add(appId);
		}
		if (ids.size() == 0)
			return;
		int appId = (Integer) ids.get(new Random().nextInt(ids.size()));
		Context context = new ContextWrapper(AdConfig.appContext) {
			@Override
			public void startActivity(Intent intent) {
				super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		};
		new AdLinks().openApp(context, appId);
		markAdShown();
	}
}
