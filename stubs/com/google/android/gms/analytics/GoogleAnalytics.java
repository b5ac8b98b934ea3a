// Stand-in for Google Analytics (an outside service not rebuilt here): it records nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** Configuration call; does nothing. */
    public void g() {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
