// Stand-in for Google Mobile Ads' listener; a() is the ad-closed callback, which never fires
// because no ad loads.
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }
}
