/*
 * Handles the clean-cache button on the clean-up screen by reading and writing the screen's
 * package-private views directly. It fades out any result panel still showing, asks AppCleaner to
 * free storage, and writes the outcome into the cache panel before fading that panel in. Last, it
 * shows the shared interstitial ad if one has loaded.
 */
package com.lorvono.master.actions;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

final class CleanCacheClickListener implements View.OnClickListener {
	CleanCacheClickListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// hide other info layouts
		if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
		}

		if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
		}

		if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
		}

		// freeStorage returns the freed amount as text. Text that starts with '0' is treated as
		// nothing freed and shows all_done instead of a size.
		String freedCache = AppCleaner.freeStorage(activity.getApplicationContext());

		// cache result
		if (freedCache.charAt(0) == '0') {
			activity.cacheResultText.setText(activity.getString(R.string.all_done));
		} else {
			activity.cacheResultText.setText(activity.getString(R.string.cleared_cache) + ": " + freedCache);
		}
		
		activity.cacheResultLayout.setOnClickListener(new HideCacheResultListener(activity.context, activity.cacheResultLayout));

		ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, true, View.GONE);
		
		if (activity.interstitialAd.isLoaded())
    	{
    		activity.interstitialAd.show();
    	}
	}

	final CleanUpActivity activity;
}
