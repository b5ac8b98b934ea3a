/*
 * Opens a new ShareAchievementDialog for the stored scan result on each tap of the share button.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.view.View;

import com.lorvono.master.dialogs.ShareAchievementDialog;

final class InfoButtonClickListener implements View.OnClickListener {
	final Context context;
	final ScanResult data;

	InfoButtonClickListener(Context context, ScanResult data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		new ShareAchievementDialog(context, data).show();
	}
}
