/*
 * Opens AppManagerActivity from the settings page, passing on the editor's color and a true
 * "whitelist" extra.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.utils.ViewAnimations;

final class WhitelistClickListener implements View.OnClickListener {
	final SchedulerSettingsPanel panel;

	WhitelistClickListener(SchedulerSettingsPanel panel){
		this.panel = panel;

	}

	@Override
	public final void onClick(View view) {										
		ViewAnimations.fadeAlphaOnly(panel.context, view, true);
		Intent whitelistActivity = new Intent(panel.context, AppManagerActivity.class);
		// color is the static value the edit activity read from its own intent, or 0 if that
		// intent had none.
		whitelistActivity.putExtra("com.lorvono.master.color", SchedulerEditActivity.color);
		whitelistActivity.putExtra("whitelist", true);
		panel.context.startActivity(whitelistActivity);
	}
}
