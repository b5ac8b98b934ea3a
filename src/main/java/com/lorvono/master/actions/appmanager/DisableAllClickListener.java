package com.lorvono.master.actions.appmanager;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

/**
 * Only wired up on rooted devices. It fades the button, switches each selected app between
 * disabled and enabled, then reloads the list.
 */
final class DisableAllClickListener implements View.OnClickListener {
	DisableAllClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {		
		
		ViewAnimations.fadeAlphaOnly(activity.context, v, true);
		
		this.activity.adapter.toggleSelectedDisabled();
		
		// refresh apps
		this.activity.refreshApps();
	}

	private final AppManagerActivity activity;
}
