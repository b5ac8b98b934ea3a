// Stand-in for Google Analytics' tracker: its configuration calls do nothing.
package com.google.android.gms.analytics;

public class Tracker {

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
