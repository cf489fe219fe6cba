/*
 * Names the targets that AnalyticsTrackers.getTracker accepts; only APP yields a real tracker, and
 * the rest map to null.
 */
package com.daltalor.studio.analytics;

public enum TrackerTarget
{
    APP,
    APP_COLORING_ZOO,
    APP_COLORING_PRINCESS,
    APP_COLORING_XMAS,
    APP_COLORING_V1,
    APP_KIDS_DOODLE,
    APP_KALEIDO_MAGICDOODLE,
    APP_KALEIDO_LITE,
    APP_PAINT_JOY,
}
