// Stand-in for Google Mobile Ads' interstitial under its obfuscated name: a(String) sets the ad
// unit, a(AdListener) the listener, a(d_2) loads; no ad ever loads, so a() (is loaded) answers
// false and b() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
    }

    public void a(d_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
