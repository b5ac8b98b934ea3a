/*
 * Fills an app detail panel from an ApplicationInfo, showing its label, its package name and how
 * often it has been closed, and wires its buttons to listeners built from the same data and the
 * shared whitelist. AppIconClickListener calls bindAppItem on each icon tap, so the listeners are
 * replaced on every bind. removeDuplicateApps prepares the closed-app list before icons are built
 * from it.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AutoStartScheduler;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppItemBinder {
	/**
	 * With panelType 0, it fills the one-touch detail panel, and iconView is not used, so null is
	 * allowed. Any other panelType fills the RAM panel variant, where iconView is passed to the
	 * stop-app listener. Close counts are reloaded from storage on every call.
	 */
	public static void bindAppItem(Context context, RelativeLayout reLaAdditionalAppInfo, ApplicationInfo appInfo, Drawable icon,
			int panelType, ImageView iconView, ArrayList<String> whitelist) {
		HashMap<String, Integer> closeCounts = AutoStartScheduler
				.loadCloseCounts(context);
		if (panelType == 0) {
			TextView addToWhitelist = (TextView) reLaAdditionalAppInfo.findViewById(R.id.tvAddToWhitelist);
			Drawable add = context.getResources().getDrawable(R.drawable.ic_whitelist_add);
			// The 20-pixel left padding separates the leading drawable set on the next line from
			// the text.
			addToWhitelist.setPadding(20, 0, 0, 0);
			addToWhitelist.setCompoundDrawablesWithIntrinsicBounds(add, null, null, null);
			// This variant starts in the add state even for a package that is already on the
			// whitelist; WhitelistButtonClickListener switches it to the on-whitelist text after a
			// tap.
			addToWhitelist.setText(context.getString(R.string.add_to_whitelist));
			((ImageView) reLaAdditionalAppInfo.findViewById(R.id.ivTitleAppIcon)).setImageDrawable(icon);
			((TextView) reLaAdditionalAppInfo.findViewById(R.id.tvAppName)).setText(context.getPackageManager()
					.getApplicationLabel(appInfo));
			((TextView) reLaAdditionalAppInfo.findViewById(R.id.tvPackageName)).setText(appInfo.packageName + " ("
					+ AutoStartScheduler.getCloseCount(closeCounts,
					appInfo.packageName) + "x )");
			reLaAdditionalAppInfo.findViewById(R.id.tvAddToWhitelist)
					.setOnClickListener(new WhitelistButtonClickListener(whitelist,
									appInfo, context));
		} else {
			ImageButton btnAddToWhitelist = (ImageButton) reLaAdditionalAppInfo.findViewById(R.id.btnAddToWhitelist);
			TextView tvWasClosed = (TextView) reLaAdditionalAppInfo.findViewById(R.id.tvAppWasClosedCount);
			((ImageView) reLaAdditionalAppInfo.findViewById(R.id.ivRamTitleAppIcon)).setImageDrawable(icon);
			((TextView) reLaAdditionalAppInfo.findViewById(R.id.tvAppNameRam)).setText(context.getPackageManager().getApplicationLabel(appInfo));
			((TextView) reLaAdditionalAppInfo.findViewById(R.id.tvPackageNameRam)).setText(appInfo.packageName);
			// The same count is shown in tvWasClosed and handed to KillAppListener along with that
			// TextView, so the stop listener receives both the number and the view that displays
			// it.
			int closeCount = AutoStartScheduler.getCloseCount(closeCounts, appInfo.packageName);
			tvWasClosed.setText(closeCount + "x");

			// A listed package gets the remove icon and any other package gets the add icon;
			// WhitelistToggleListener receives this button and the same shared list.
			if (whitelist.contains(appInfo.packageName)) {
				btnAddToWhitelist.setImageDrawable(context.getResources().
						getDrawable(R.drawable.ic_whitelist_remove));
			} else {
				btnAddToWhitelist.setImageDrawable(context.getResources().
						getDrawable(R.drawable.ic_whitelist_add));
			}

			reLaAdditionalAppInfo.findViewById(R.id.btnRamStartApp).setOnClickListener(new AppInfoOpenListener(context, appInfo));
			reLaAdditionalAppInfo.findViewById(R.id.btnRamMoreInfos).setOnClickListener(new AppSettingsOpenListener(context, appInfo));
			reLaAdditionalAppInfo.findViewById(R.id.btnRamStopApp).setOnClickListener(
					new KillAppListener(context, appInfo, closeCount, tvWasClosed, reLaAdditionalAppInfo, iconView));

			btnAddToWhitelist.setOnClickListener(new WhitelistToggleListener(whitelist, appInfo, btnAddToWhitelist, context));
		}
	}

	/**
	 * Removes repeated entries in place, keeping the first occurrence and the original order, with
	 * matches decided by contains, which uses ApplicationInfo.equals. For example, [A, B, A, C]
	 * becomes [A, B, C]. The caller sees the change in the list it passed, and an empty list stays
	 * empty.
	 */
	public static void removeDuplicateApps(ArrayList<ApplicationInfo> recent) {
		ArrayList<ApplicationInfo> tmpList = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo app : recent) {
			if (!tmpList.contains(app)) {
				tmpList.add(app);
			}
		}
		recent.clear();
		recent.addAll(tmpList);
	}
}
