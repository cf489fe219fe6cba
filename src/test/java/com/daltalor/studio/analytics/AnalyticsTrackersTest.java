/*
 * Checks the tracker singleton's life cycle: getInstance throws until initialize has run, and a
 * second initialize throws too. The instance then returns one cached tracker for the app target
 * and null for the two other targets named.
 */
package com.daltalor.studio.analytics;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackersTest {
	@Test
	public void initializeOnceThenOneCachedTrackerPerTarget() {
		Context context = RuntimeEnvironment.getApplication();
		try {
			AnalyticsTrackers.getInstance();
			fail("getInstance before initialize");
		} catch (IllegalStateException expected) {
		}
		// The second call must throw even with the same context.
		AnalyticsTrackers.initialize(context);
		try {
			AnalyticsTrackers.initialize(context);
			fail("second initialize");
		} catch (IllegalStateException expected) {
		}
		AnalyticsTrackers trackers = AnalyticsTrackers.getInstance();
		Tracker app = trackers.getTracker(TrackerTarget.APP);
		assertNotNull(app);
		assertSame(app, trackers.getTracker(TrackerTarget.APP));
		assertNull(trackers.getTracker(TrackerTarget.APP_PAINT_JOY));
		assertNull(trackers.getTracker(TrackerTarget.APP_COLORING_ZOO));
	}
}
