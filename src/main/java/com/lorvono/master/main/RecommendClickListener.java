/*
 * Handles the main screen's recommend button: it fades the tapped view, shows a LikeDialog, and
 * then sets the dialog's left-icon drawable to the icon resource that AppBranding picks for the
 * app's category.
 */
package com.lorvono.master.main;

import android.view.View;
import android.view.Window;

import com.lorvono.master.dialogs.LikeDialog;
import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.ViewAnimations;

final class RecommendClickListener implements View.OnClickListener {

	final MainActivity activity;

	RecommendClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(this.activity.hostContext, view, true);
		LikeDialog lLikeDialog = new LikeDialog(this.activity.hostContext);
		lLikeDialog.show();
		lLikeDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				AppBranding.getIconResource(AppBranding.getAppCategory(this.activity.hostContext)));
	}
}
