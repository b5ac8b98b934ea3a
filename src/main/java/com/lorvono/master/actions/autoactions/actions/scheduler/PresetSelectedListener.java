package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the time page from a spinner_presets entry: 1 Night, 2 Work day, 3 Weekend. Position 0
 * (Custom) changes nothing.
 */
final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
	final SchedulerTimePanel panel;

	PresetSelectedListener(SchedulerTimePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			return;
		}
		// Keeps what was typed on the time page before the preset changes the task.
		ScheduledTask schedule = SchedulerFragment.schedule;
		panel.saveFields(schedule);

		if (position == 1) {
			setTimes(schedule, 22, 0, 7, 0, "2345671");
		} else if (position == 2) {
			setTimes(schedule, 9, 0, 17, 0, "23456");
		} else if (position == 3) {
			setTimes(schedule, 10, 0, 22, 0, "71");
		}

		panel.loadFields();
	}

	private static void setTimes(ScheduledTask schedule, int fromHour, int fromMinute, int untilHour,
			int untilMinute, String days) {
		schedule.setFromHour(fromHour);
		schedule.setFromMinute(fromMinute);
		schedule.setUntilHour(untilHour);
		schedule.setUntilMinute(untilMinute);
		schedule.setDays(days);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
