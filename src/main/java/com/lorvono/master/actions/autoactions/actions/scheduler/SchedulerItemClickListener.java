/*
 * Starts SchedulerEditActivity for the tapped row, sending the task's id under "id" and, only when
 * the manager's launch intent has one, its color extra.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped task in SchedulerEditActivity.
 */
final class SchedulerItemClickListener implements AdapterView.OnItemClickListener {
	final SchedulerManagerActivity activity;

	SchedulerItemClickListener(SchedulerManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on the list's adapter returning ScheduledTask items; any other item type
		// throws ClassCastException here.
		ScheduledTask task = (ScheduledTask) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, SchedulerEditActivity.class);
		intent.putExtra("id", task.getId());
		if (activity.getIntent().hasExtra("com.lorvono.master.color")) {
			intent.putExtra("com.lorvono.master.color",
					activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
		}
		activity.startActivity(intent);
	}
}
