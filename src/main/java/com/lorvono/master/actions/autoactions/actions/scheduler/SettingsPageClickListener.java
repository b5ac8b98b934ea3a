/*
 * Handles the arrow on the settings page: fades it and switches the edit activity's pager to page
 * 0, the time page.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class SettingsPageClickListener implements View.OnClickListener {
	final SchedulerSettingsPanel panel;

	SettingsPageClickListener(SchedulerSettingsPanel panel){
		this.panel = panel;

	}

	@Override
	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(panel.context, view, true);
		SchedulerEditActivity.setPage(0);

	}
}
