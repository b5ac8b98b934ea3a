package com.lorvono.master.main;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.main.dashboard.DashboardPresenter;
import com.lorvono.master.utils.ViewAnimations;

final class SettingsClickListener implements View.OnClickListener {

	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		ViewAnimations.fadeAlphaOnly(this.activity.hostContext, view, true);
		Intent intent = new Intent(this.activity, UserSettingsActivity.class);
		// Sends the dashboard's backgroundColor under the color key. UserSettingsActivity passes it
		// on to the one-click settings screen.
		intent.putExtra("com.lorvono.master.color", DashboardPresenter.backgroundColor);
		this.activity.startActivity(intent);
	}
}
