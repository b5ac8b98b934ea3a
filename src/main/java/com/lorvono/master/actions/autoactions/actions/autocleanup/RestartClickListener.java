/*
 * Restart button handler: applies the current checkbox choices, rearms the alarm from now and
 * persists everything. It then runs one clean-up at once by starting AutoCleanService directly.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class RestartClickListener implements View.OnClickListener {
    final AutoCleanUpActivity activity;

    RestartClickListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveSettings();
        // Cancel comes before scheduling, and saving comes after, so the fresh last run time is
        // stored.
        activity.cancelAlarm();
        activity.scheduleAlarm();
        activity.settings.save(activity);
        activity.startService(new Intent(activity, AutoCleanService.class));
        ViewAnimations.fadeAlphaOnly(activity.activityContext, v, true);
        ViewAnimations.fadeAlphaOnly(activity.activityContext, activity.findViewById(R.id.tvNextTime), true);
    }
}
