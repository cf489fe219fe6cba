/*
 * Keeps one process-wide holder that hands out Google Analytics trackers per TrackerTarget.
 * initialize must run exactly once, before any getInstance call. After that, getTracker builds
 * each target's entry on first request and caches it in a map, so later calls get the same object
 * back. The static methods lock the class, while getTracker locks the instance.
 */
package com.daltalor.studio.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers
{
    /**
     * Raw map from TrackerTarget to Tracker. A key may map to null, so presence is tested with
     * containsKey.
     */
    private final Map trackers = new HashMap();
    private final Context context;
    private static AnalyticsTrackers instance;

    private AnalyticsTrackers(Context context)
    {
        // Only the application context is kept, so the long-lived singleton does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
    }

    /**
     * Throws until initialize has run. The static lock is shared with initialize, so a caller
     * never sees a half-set instance.
     */
    public static synchronized AnalyticsTrackers getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    public static synchronized void initialize(Context context)
    {
        if (instance != null)
        {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public synchronized Tracker getTracker(TrackerTarget target)
    {
        // Null entries count as cached, so the switch runs at most once per target.
        if (!trackers.containsKey(target))
        {
            Tracker tracker = null;
            switch (target)
            {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(app.studio.resources.xml.XmlIds.app_tracker);
                    break;
                case APP_COLORING_V1:
                case APP_COLORING_PRINCESS:
                case APP_COLORING_XMAS:
                case APP_KIDS_DOODLE:
                case APP_KALEIDO_MAGICDOODLE:
                case APP_KALEIDO_LITE:
                case APP_COLORING_ZOO:
                case APP_PAINT_JOY:
                    // these targets are cached without a tracker
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            trackers.put(target, tracker);
        }
        return (Tracker) trackers.get(target);
    }

}
