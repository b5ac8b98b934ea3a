/*
 * Builds one page of the task editor, chosen by the "EXTRA_MESSAGE" argument, and keeps the task
 * and both panels in static fields so the activity and the listeners can reach them. saveAll
 * copies the time panel, then the settings panel, into the shared task.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.R;
import com.lorvono.master.events.ObserverHub;

public final class SchedulerFragment extends Fragment {
	private static SchedulerTimePanel timePanel;
	private static SchedulerSettingsPanel settingsPanel;

	public static ScheduledTask schedule;
	private Context context;
	View settingsView;
	
	public static SchedulerFragment newInstance(String message, ScheduledTask scheduledTask) {
		SchedulerFragment f = new SchedulerFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString("EXTRA_MESSAGE", message);
		f.setArguments(bundle);
		// Each call overwrites the shared task; the edit activity passes the same task for both
		// pages.
		schedule = scheduledTask;
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String page = getArguments().getString("EXTRA_MESSAGE");
		context = container.getContext();
		View rootView;

		if (page.equals("FragmentSchedulerTime")) {
			rootView = inflater.inflate(R.layout.scheduler_fragment_time, container, false);
			timePanel= new SchedulerTimePanel(context, rootView, this);
		} else {
			settingsView = inflater.inflate(R.layout.scheduler_fragment_settings, container, false);		
			// isNew decides whether the settings page shows its create button.
			settingsPanel = new SchedulerSettingsPanel(context, settingsView, schedule.isNew());
			ObserverHub.setSchedulerObserver(settingsPanel);
			rootView = settingsView;
		}
		return rootView;
	}
	
	public static void saveAll(){
		// A panel whose page has never been created is null and is skipped.
		if (timePanel != null) {
			timePanel.saveFields(schedule);
		}
		
		if (settingsPanel != null) {
			settingsPanel.applySettings(schedule);
		}
	}

}
