/*
 * Reacts to the sort spinner by storing the chosen position in the activity's sortMode and
 * rebuilding AppListAdapter with the current filterMode over the activity's latest app list.
 * Positions 0 to 3 differ only in the mode they pass. Position 4 first computes matched
 * permissions for every app, and position 5 leaves sortMode unchanged.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Positions 0 to 4 rebuild the adapter with that sort (4 counts the sensitive permissions
 * first), and position 5 opens the battery usage screen.
 */
final class SortSelectedListener implements AdapterView.OnItemSelectedListener {

	// Listener for the sort spinner	
	SortSelectedListener(AppManagerActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		switch (pos) {
		case 0:
			this.activity.sortMode = pos;
			this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
			this.activity.installedAppsList.setAdapter(this.activity.adapter);
			break;
		case 1:
			this.activity.sortMode = pos;
			this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
			this.activity.installedAppsList.setAdapter(this.activity.adapter);
			break;
		case 2:
			this.activity.sortMode = 2;
			this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
			this.activity.installedAppsList.setAdapter(this.activity.adapter);
			break;		
		case 3:
			this.activity.sortMode = pos;
			this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
			this.activity.installedAppsList.setAdapter(this.activity.adapter);
			break;			
		// Counts each app's sensitive permissions first, then sorts by them.
		case 4:
			this.activity.sortMode = 4;
			// highlightPermissions runs for every loaded app on each selection of 4, because
			// outside privacy mode createAppEntry never computes the matches.
			for (AppInfo app : this.activity.apps) {
				app.highlightPermissions(null, this.activity);
			}
			this.activity.adapter = new AppListAdapter(this.activity, this.activity.apps, this.activity.sortMode, this.activity.filterMode, this.activity.whitelist, this.activity.selectedAppsButtons);
			this.activity.installedAppsList.setAdapter(this.activity.adapter);
			break;
		case 5:
			// The screen is launched only when some activity resolves the power-usage intent. The
			// spinner is then reset to defaultSortPosition, 0, so a real sort is selected again.
			// If nothing resolves, position 5 stays shown while the earlier sort remains in
			// effect.
			final Intent controlIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			if (this.activity.getPackageManager().resolveActivity(controlIntent, 0) != null) {
				this.activity.startActivity(controlIntent);
				this.activity.sorterSpinner.setSelection(this.activity.defaultSortPosition);
			}
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

	final AppManagerActivity activity;
	final List apps;
}
