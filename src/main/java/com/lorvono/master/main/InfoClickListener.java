/*
 * Click handler for the main screen's info button: it fades the tapped view through
 * ViewAnimations, then opens the about dialog with the owning MainActivity.
 */
package com.lorvono.master.main;

import android.view.View;

import com.lorvono.master.dialogs.AboutDialog;
import com.lorvono.master.utils.ViewAnimations;

final class InfoClickListener implements View.OnClickListener {

	final MainActivity activity;

	InfoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(this.activity.hostContext, view, true);
		AboutDialog.showAboutDialog(this.activity);
	}
}
