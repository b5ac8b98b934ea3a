package com.lorvono.master.actions;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

/**
 * Fades the end-apps result panel out when tapped. It reaches the activity through the listener
 * that created it.
 */
final class HideEndAppsResultListener implements View.OnClickListener {
	HideEndAppsResultListener(EndAppsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimations.fadeInOutWithVisibility(this.parent.activity.context, this.parent.activity.endAppsResultLayout, false, View.GONE);
	}

	final EndAppsClickListener parent;
}
