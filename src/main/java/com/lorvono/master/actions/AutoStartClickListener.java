/*
 * Opens the auto-start manager screen when tapped. The color extra is copied from the hosting
 * activity's own intent only when that intent carries it, so the next screen is never handed the
 * default of 0.
 */
package com.lorvono.master.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.autostartmanager.AutoStartManagerActivity;

public final class AutoStartClickListener implements View.OnClickListener {
	public AutoStartClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent autoStartManagerIntent = new Intent(this.activity, AutoStartManagerActivity.class);

		if (activity.getIntent().hasExtra("com.lorvono.master.color"))
			autoStartManagerIntent.putExtra("com.lorvono.master.color", activity.getIntent().getIntExtra("com.lorvono.master.color", 0));

		activity.startActivity(autoStartManagerIntent);
	}

	final Activity activity;
}
