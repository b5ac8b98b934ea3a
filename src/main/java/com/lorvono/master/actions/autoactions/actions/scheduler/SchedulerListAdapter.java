/*
 * Shows the tasks of a list it shares with its owner: count, item and id read that list directly,
 * and getView fills each row with the name, a zero-padded time window and short day names.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.master.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

/**
 * One row per task: name, time window and days.
 */
public final class SchedulerListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the owner's edits show once the adapter is told the data changed.
	 */
	private ArrayList<ScheduledTask> schedules;

	public SchedulerListAdapter(Context context, ArrayList<ScheduledTask> schedules) {
		this.context = context;
		this.schedules = schedules;
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are task ids, not positions.
		return schedules.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; every text is set below, so nothing from its old task
		// stays.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.scheduler_list_item, parent, false);
		}
		ScheduledTask task = schedules.get(position);

		((TextView) row.findViewById(R.id.tvSchedulerName)).setText(task.getName());
		((TextView) row.findViewById(R.id.tvSchedulerTime)).setText(String.format("%02d:%02d - %02d:%02d",
				task.getFromHour(), task.getFromMinute(), task.getUntilHour(), task.getUntilMinute()));

		// Short weekday names are indexed by the same Calendar digits the task stores.
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		String days = "";
		// Null days give an empty day text; for days "71" the loop reads weekdays[7] and
		// weekdays[1], Saturday and Sunday, and trim drops the last space.
		if (task.getDays() != null) {
			for (char day : task.getDays().toCharArray()) {
				days += weekdays[day - '0'] + " ";
			}
		}
		((TextView) row.findViewById(R.id.tvSchedulerDays)).setText(days.trim());
		return row;
	}
}
