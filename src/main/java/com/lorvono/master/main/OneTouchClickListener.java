/*
 * Opens the one-click cleanup settings screen from the user settings activity. The color extra is
 * copied onto the new intent only when the launching intent carries it, so the 0 default passed to
 * getIntExtra is never what gets forwarded.
 */
package com.lorvono.master.main;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.oneclicksettings.OneClickCleanUpSettingsActivity;

final class OneTouchClickListener implements View.OnClickListener {

    final UserSettingsActivity activity;

    OneTouchClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent lIntent = new Intent(this.activity.context, OneClickCleanUpSettingsActivity.class);

        if (this.activity.getIntent().hasExtra("com.lorvono.master.color")) {
            lIntent.putExtra("com.lorvono.master.color", this.activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
        }
        this.activity.context.startActivity(lIntent);
    }
}
