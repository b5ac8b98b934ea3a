// Stand-in for Google Mobile Ads' ad request and its builder; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device; ignored. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
