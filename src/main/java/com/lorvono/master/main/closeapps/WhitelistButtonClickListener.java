/*
 * Adds the app's package to the shared whitelist on tap and saves the list, but only when the
 * package is not already listed, so repeated taps neither duplicate the entry nor save again. The
 * label and icon switch to the on-whitelist state on every tap. The list is the same one
 * AppItemBinder received.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;

import java.util.ArrayList;

final class WhitelistButtonClickListener implements View.OnClickListener {
	final ArrayList whitelist;
	final ApplicationInfo appInfo;
	final Context context;

	WhitelistButtonClickListener(ArrayList whitelist, ApplicationInfo appInfo, Context context) {
		this.whitelist = whitelist;
		this.appInfo = appInfo;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (!whitelist.contains(appInfo.packageName)) {
			whitelist.add(appInfo.packageName);
			WhitelistStore.saveWhitelist(whitelist, context);
		}
		((TextView) v).setText(context.getString(R.string.on_whitelist));
		((TextView) v).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_whitelist), null, null, null);
	}
}
