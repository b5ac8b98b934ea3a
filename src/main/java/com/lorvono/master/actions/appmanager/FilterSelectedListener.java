/*
 * Reacts to the filter spinner. The selected position becomes the activity's filterMode, and a new
 * AppListAdapter is built with the current sortMode. The activity's apps field is read at each
 * selection, so the list reflects the latest refresh.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Stores the filter and rebuilds the adapter with the current sort.
 */
final class FilterSelectedListener implements AdapterView.OnItemSelectedListener {

	// Listener for the filter spinner	
	FilterSelectedListener(AppManagerActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		this.activity.filterMode = pos;

		this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
		this.activity.installedAppsList.setAdapter(this.activity.adapter);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

	final AppManagerActivity activity;
	final List apps;
}
