// Stand-in for Google Mobile Ads' listener; onAdClosed never fires because no ad loads.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
