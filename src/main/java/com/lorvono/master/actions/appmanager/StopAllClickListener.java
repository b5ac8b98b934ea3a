/*
 * Stops the selected apps through the adapter, reloads the list, then unchecks select-all. If that
 * box was checked, CheckAllChangeListener then clears every selection.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;

final class StopAllClickListener implements View.OnClickListener {
	StopAllClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.adapter.stopSelected();
		this.activity.refreshApps();

		// unselect "Select all" box
		this.activity.checkAllBox.setChecked(false);
	}

	private final AppManagerActivity activity;
}
