/*
 * Handles the create button on the settings page: fades it, sends "back pressed" so the edit
 * activity saves and closes, then marks the edit as finished.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.events.ObserverHub;
import com.lorvono.master.utils.ViewAnimations;

final class BackClickListener implements View.OnClickListener {
	final SchedulerSettingsPanel panel;

	BackClickListener(SchedulerSettingsPanel panel){
		this.panel = panel;

	}

	@Override
	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(panel.context, view, true);
		ObserverHub.notifyObservers("back pressed");
		SchedulerEditActivity.finished = true;

	}
}
