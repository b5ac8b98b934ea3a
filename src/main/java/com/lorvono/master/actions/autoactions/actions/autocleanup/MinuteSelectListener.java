/*
 * Writes the chosen minute spinner position into the settings screen's shared settings; nothing is
 * saved until onPause or a restart click.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

final class MinuteSelectListener implements AdapterView.OnItemSelectedListener {
    final AutoCleanUpActivity activity;

    MinuteSelectListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the position, not the item text; getSavedIntervalMillis maps it back through the
        // adapter.
        activity.settings.setMinute(pos);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
