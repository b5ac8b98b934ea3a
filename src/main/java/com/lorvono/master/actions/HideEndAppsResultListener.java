/*
 * Holds the context and panel passed in, so onClick ignores the clicked view and always fades that
 * stored panel. EndAppsClickListener installs a fresh instance whenever it shows its result.
 */
package com.lorvono.master.actions;

import android.content.Context;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

/**
 * Fades the end-apps result panel out when tapped.
 */
public final class HideEndAppsResultListener implements View.OnClickListener {
	public HideEndAppsResultListener(Context context, View resultLayout) {
		this.context = context;
		this.resultLayout = resultLayout;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimations.fadeInOutWithVisibility(this.context, this.resultLayout, false, View.GONE);
	}

	final Context context;
	final View resultLayout;
}
