/*
 * Switches the autostart adapter between user-only and all matching packages when the show-all box
 * changes, then sets the adapter on the list again so the rows are rebuilt from the new data.
 */
package com.lorvono.master.actions.autostartmanager;

import android.widget.CompoundButton;

final class ShowAllAppsListener implements CompoundButton.OnCheckedChangeListener{
	final AutoStartManagerActivity activity;

	ShowAllAppsListener(AutoStartManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.adapter.showAllPackages(isChecked);
		activity.listView.setAdapter(activity.adapter);
	}
}
