/*
 * Handles the settings screen's create-shortcut button by passing the activity's context to
 * RootUtils.ensureShortcut.
 */
package com.lorvono.master.main;

import android.view.View;

import com.lorvono.master.utils.RootUtils;

final class ShortcutClickListener implements View.OnClickListener {

    final UserSettingsActivity activity;

    ShortcutClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RootUtils.ensureShortcut(this.activity.context);
    }
}
