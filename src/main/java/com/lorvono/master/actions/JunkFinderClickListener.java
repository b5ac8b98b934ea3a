/*
 * Opens the junk finder screen, copying the color extra from the hosting activity's intent only
 * when it is present. It then shows the interstitial ad if that ad has finished loading. The ad is
 * passed in instead of created here, so the clean-up screen and its other listeners share one
 * instance.
 */
package com.lorvono.master.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.junkfinder.JunkFinderActivity;
import com.google.android.gms.ads.InterstitialAd;

public final class JunkFinderClickListener implements View.OnClickListener {
	public JunkFinderClickListener(Activity activity, InterstitialAd interstitialAd) {
		this.activity = activity;
		this.interstitialAd = interstitialAd;
	}

	@Override
	public final void onClick(View v) {

		Intent junkFinderIntent = new Intent(this.activity, JunkFinderActivity.class);

		if (activity.getIntent().hasExtra("com.lorvono.master.color"))
			junkFinderIntent.putExtra("com.lorvono.master.color", activity.getIntent().getIntExtra("com.lorvono.master.color", 0));

		activity.startActivity(junkFinderIntent);
		
		if (interstitialAd.isLoaded())
    	{
    		interstitialAd.show();
    	}
	}

	final Activity activity;
	final InterstitialAd interstitialAd;
}
