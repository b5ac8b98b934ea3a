/*
 * Handles the arrow on the time page: fades it and switches the edit activity's pager to page 1,
 * the settings page.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class TimePageClickListener implements View.OnClickListener {
	final SchedulerTimePanel panel;

	TimePageClickListener(SchedulerTimePanel panel){
		this.panel = panel;

	}

	@Override
	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(panel.context, view, true);
		SchedulerEditActivity.setPage(1);

	}
}
