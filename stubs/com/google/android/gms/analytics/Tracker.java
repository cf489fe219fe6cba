// Stand-in for Google Analytics' Tracker (the analytics service is outside this build): sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
