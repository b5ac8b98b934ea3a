/*
 * Deletes the task being edited from storage and closes the edit screen by sending "back pressed";
 * a new task that was never stored is only closed.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.events.ObserverHub;
import com.lorvono.master.utils.SchedulerStorage;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {
	final SchedulerTimePanel panel;

	DeleteClickListener(SchedulerTimePanel panel){
		this.panel = panel;

	}

	@Override
	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(panel.context, view, true);
		
		// Set before the notification so that the edit activity's onBackPressed skips
		// ScheduledTask.save for this task.
		SchedulerEditActivity.finished = true;

		if (!SchedulerFragment.schedule.isNew()) {
			ArrayList<ScheduledTask> schedules = SchedulerStorage.loadSchedulers(panel.context);

			for (ScheduledTask item : schedules) {
				if (item.getId() == SchedulerFragment.schedule.getId()) {
					// A running task is stopped first, and the stored copy, not the edited one,
					// goes to refreshAlarm before it is removed from the list.
					if (item.isRunning()) {
						ScheduledTask.stopRunning(panel.context, item);
					}

					ScheduledTask.refreshAlarm(panel.context, item);
					schedules.remove(item);

					SchedulerStorage.saveSchedulers(panel.context, schedules);
					break;
				}
			}

			SchedulerStorage.saveSchedulers(panel.context, schedules);
		}

		ObserverHub.notifyObservers("back pressed");
	}
}
