/*
 * Holds one process-wide GoogleAnalytics instance and one Tracker as public static fields, both
 * null until assigned.
 */
package com.lorvono.master.utils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public final class AnalyticsHolder {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    static {
        analytics = null;
        tracker = null;
    }
}
