/*
 * Opens the scheduler manager from the auto-cleaners menu, forwarding the color extra only when
 * the menu's intent has it.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

final class OpenSchedulerClickListener implements View.OnClickListener {
  final AutoCleanersActivity activity;
  
  OpenSchedulerClickListener(AutoCleanersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity.activityContext, SchedulerManagerActivity.class);
    // Without this check, the default 0 would be forwarded as if a color had been given.
    if (activity.getIntent().hasExtra("com.lorvono.master.color")) {
      intent.putExtra("com.lorvono.master.color",
          activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
    }
    activity.activityContext.startActivity(intent);
  }
}
