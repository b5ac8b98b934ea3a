/*
 * Reacts to the activate checkbox on the auto clean-up screen: it flips the stored active flag,
 * shows or hides the restart button and next-run label, and arms or drops the repeating alarm.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvono.master.R;

/**
 * Toggling saves the active flag at once. Switching on arms the alarm one interval from now.
 */
final class ActivateCheckListener implements CompoundButton.OnCheckedChangeListener {
  final AutoCleanUpActivity activity;
  
  ActivateCheckListener(AutoCleanUpActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Cancelling first clears any alarm from an earlier schedule before the new state is applied.
    activity.cancelAlarm();
    if (isChecked) {
      // setActive must come before scheduleAlarm, which returns without arming when the stored
      // flag is false.
      activity.settings.setActive(true);
      activity.restartButton.setVisibility(View.VISIBLE);
      activity.findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
      activity.scheduleAlarm();
    }
    else {
      activity.settings.setActive(false);
      activity.restartButton.setVisibility(View.INVISIBLE);
      activity.findViewById(R.id.tvNextTime).setVisibility(View.GONE);

      activity.cancelAlarm();
    }
    activity.settings.save(activity);
  }
}
