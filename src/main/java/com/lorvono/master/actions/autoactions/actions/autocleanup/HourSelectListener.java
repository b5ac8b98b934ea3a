/*
 * Writes the chosen hour spinner position into the settings screen's shared settings; nothing is
 * saved until onPause or a restart click.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

final class HourSelectListener implements AdapterView.OnItemSelectedListener {
    final AutoCleanUpActivity activity;

    HourSelectListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the position, not the item text; getSavedIntervalMillis maps it back through the
        // adapter.
        activity.settings.setHour(pos);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
