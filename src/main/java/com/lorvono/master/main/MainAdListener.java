/*
 * Reloads the main activity's interstitial whenever one is closed, so onBackPressed can find a
 * loaded ad again; this request adds a test-device setting, unlike the first load in MainActivity.
 */
package com.lorvono.master.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class MainAdListener extends AdListener {

	final MainActivity activity;

	MainAdListener(final MainActivity activity) {
		this.activity = activity;
	}

	// Requests a new interstitial for the activity.
	@Override
	public final void onAdClosed() {
		final AdRequest lAdRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		this.activity.interstitialAd.loadAd(lAdRequest);
	}
}
