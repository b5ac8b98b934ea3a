/*
 * Opens the auto clean-up settings screen, copying the color extra from the menu's own intent only
 * when that intent carries one.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

final class OpenCleanUpClickListener implements View.OnClickListener {
    final AutoCleanersActivity activity;

    OpenCleanUpClickListener(AutoCleanersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, AutoCleanUpActivity.class);
        // Checking hasExtra first keeps an absent color absent instead of passing the default 0.
        if (activity.getIntent().hasExtra("com.lorvono.master.color")) {
            intent.putExtra("com.lorvono.master.color", activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
        }
        activity.activityContext.startActivity(intent);
    }
}
