/*
 * Passes the selected packages to applyBatchAction with mode 1, which highlights them and saves
 * excludedPackages as ignored apps. It then reloads the list and unchecks select-all.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
	UninstallClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		AppActions.applyBatchAction(this.activity.adapter.getSelectedPackages(), activity, activity.excludedPackages, activity.adapter.getApps(), 1);
		this.activity.refreshApps();

		// unselect "Select all" box
		this.activity.checkAllBox.setChecked(false);
	}

	private final AppManagerActivity activity;
}
