/*
 * Selects or clears every app in the current adapter's list and keeps the adapter's
 * selected-package list in step. When checking, each package is added at most once; when clearing,
 * each is removed. invalidateViews then redraws the rows. The listener also runs when
 * StopAllClickListener or UninstallClickListener unchecks a checked box.
 */
package com.lorvono.master.actions.appmanager;

import android.widget.CompoundButton;

final class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {
	CheckAllChangeListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {

		if (this.activity.adapter.getApps() != null) {
			for (AppInfo app : this.activity.adapter.getApps()) {
				app.setSelected(isChecked);
				
				if (isChecked == false) {
					activity.adapter.getSelectedPackages().remove(app.getPackageName());
				} else {
					// add to selected packages
					if (!activity.adapter.getSelectedPackages().contains(app.getPackageName())) {
						activity.adapter.getSelectedPackages().add(app.getPackageName());
					}
				}				
			}
		}

		this.activity.installedAppsList.invalidateViews();
	}

	private final AppManagerActivity activity;
}
