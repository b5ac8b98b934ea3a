/*
 * Keeps the settings screen's root checkbox in step with the device. When an su binary is present,
 * checking the box requests root and stores the outcome through RootUtils; without one, the box is
 * forced back off.
 */
package com.lorvono.master.main;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.utils.RootUtils;

final class RootCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UserSettingsActivity activity;

    RootCheckListener(final UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (RootUtils.hasSuBinary()) {
            // Root is requested only when turning the box on, and the flag stores its answer. Off
            // stores false.
            if (isChecked) {
                isChecked = RootUtils.requestRootAndNotify(this.activity.context);
            }
            RootUtils.setRootedFlag(this.activity.context, isChecked);
        } else {
            if (isChecked) {
                Toast.makeText(this.activity.context,
                        this.activity.context.getString(R.string.not_rooted), Toast.LENGTH_LONG).show();
            }
            // setChecked(false) fires this listener again with false; that second pass finds no su
            // binary, skips the toast, and its own setChecked(false) changes nothing, so no
            // further callback follows.
            this.activity.rootCheckBox.setChecked(false);
        }
    }
}
