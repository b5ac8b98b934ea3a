/*
 * Handles the clean-cache button of CleanUpActivity by hiding any result panel that is showing,
 * clearing caches through AppCleaner.freeStorage and showing the returned text in the cache panel.
 * A tap on that panel hides it again, and the screen's interstitial ad is shown if it has finished
 * loading.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.actions.HideCacheResultListener;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

final class CacheCleanClickListener implements View.OnClickListener {
    final CleanUpActivity activity;

    CacheCleanClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // All three panels are hidden first so only this action's result is left visible.
        if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
        }

        if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
        }

        if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
        }

        String clearedText = AppCleaner.freeStorage(activity.getApplicationContext());
        // A leading '0' in the returned text is read as nothing cleared. charAt(0) requires
        // freeStorage to return a non-empty string.
        if (clearedText.charAt(0) == '0') {
            activity.cacheResultText.setText(activity.getString(R.string.all_done));
        } else {
            activity.cacheResultText.setText(activity.getString(R.string.cleared_cache) + ": " + clearedText);
        }

        activity.cacheResultLayout.setOnClickListener(new HideCacheResultListener(activity.context, activity.cacheResultLayout));
        ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, true, View.GONE);
        // The ad loads asynchronously from onCreate, so it is shown only once ready; a click
        // before then shows none.
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
