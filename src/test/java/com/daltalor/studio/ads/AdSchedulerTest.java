/*
 * Checks the static ad timer against the main looper's fake clock. reset starts the first delay,
 * setIntervals sets that delay and the interval after each shown ad, and the fallback opens a
 * store link only once the delay has run out.
 */
package com.daltalor.studio.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltalor.appicons.AdConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest {
	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void firstDelayAfterResetThenIntervalAfterEachAd() {
		// The first ad is 5000 ms away; 4000 ms on, 1000 remain; after 6000 ms in all the delay
		// stays at 0, and marking an ad shown restarts it at the 2000 ms interval.
		AdScheduler.reset();
		AdScheduler.setIntervals(5000, 2000);
		assertEquals(5000, AdScheduler.getAdDelay());
		advance(4000);
		assertEquals(1000, AdScheduler.getAdDelay());
		assertFalse(AdScheduler.canShowAd());
		advance(2000);
		assertEquals(0, AdScheduler.getAdDelay());
		assertTrue(AdScheduler.canShowAd());
		AdScheduler.markAdShown();
		assertEquals(2000, AdScheduler.getAdDelay());
	}

	@Test
	public void fallbackOpensANotInstalledPlacementOnlyWhenDue() {
		Application app = RuntimeEnvironment.getApplication();
		AdConfig.start(app, 0, 0);
		// With one placement, the fallback opens nothing until 1000 ms have passed, and once shown
		// it counts as an ad, so the next one is not yet due.
		AdConfig.placements = new int[] {100};
		AdScheduler.reset();
		AdScheduler.setIntervals(1000, 1000);
		AdScheduler.showFallbackAd();
		assertNull(shadowOf(app).getNextStartedActivity());
		advance(1000);
		AdScheduler.showFallbackAd();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertTrue(ad.getDataString().startsWith("market://details?id=devlegends.puzzleforboruto&referrer="));
		assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(AdScheduler.canShowAd());
	}
}
