/*
 * On click, finds the help overlay in the Activity held by MainActivity.appContext, fades it in
 * through ViewAnimations using the settings activity's context, then finishes that settings
 * activity.
 */
package com.lorvono.master.main;

import android.app.Activity;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

/**
 * Closes the settings and shows the dashboard's help overlay again.
 */
final class ShowHelpClickListener implements View.OnClickListener {

    final UserSettingsActivity activity;

    ShowHelpClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // appContext must be an Activity, or this cast fails.
        View helpScreen = ((Activity) MainActivity.appContext).findViewById(R.id.reLaHelpScreen);
        ViewAnimations.fadeInOutWithVisibility(activity.context, helpScreen, true, View.GONE);
        activity.finish();
    }
}
