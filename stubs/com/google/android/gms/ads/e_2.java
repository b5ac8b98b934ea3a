// Stand-in for Google Mobile Ads' ad request builder under its obfuscated name; a() builds.
package com.google.android.gms.ads;

public class e_2 {

    public d_2 a() {
        return new d_2();
    }
}
