package com.lorvono.master.actions;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

/**
 * Fades the cache result panel out when tapped. It reaches the activity through the listener that
 * created it.
 */
final class HideCacheResultListener implements View.OnClickListener {
	HideCacheResultListener(CleanCacheClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimations.fadeInOutWithVisibility(this.parent.activity.context, this.parent.activity.cacheResultLayout, false, View.GONE);
	}

	final CleanCacheClickListener parent;
}
