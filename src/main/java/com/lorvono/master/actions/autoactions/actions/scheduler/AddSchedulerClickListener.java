/*
 * Starts SchedulerEditActivity with no task id in the intent, and passes on the manager's color
 * extra only when the manager's own launch intent carries one.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

/**
 * Opens SchedulerEditActivity without an id, so it creates a new task.
 */
final class AddSchedulerClickListener implements View.OnClickListener {
	final SchedulerManagerActivity activity;

	AddSchedulerClickListener(SchedulerManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, SchedulerEditActivity.class);
		// Checking first keeps getIntExtra's default of 0 from being passed on as a color.
		if (activity.getIntent().hasExtra("com.lorvono.master.color")) {
			intent.putExtra("com.lorvono.master.color",
					activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
		}
		activity.startActivity(intent);
	}
}
