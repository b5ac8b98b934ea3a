/*
 * Shows one of several result panels inside the one-touch layout, chosen by an integer mode: 0
 * lists closed apps and freed memory, 1 shows the storage charts, 2 shows the second one-touch
 * panel with the achievement icon, 3 shows battery info and 4 shows running background processes.
 * showResult decides whether to bind at once or to slide the current panel out first, and records
 * the mode in lastMode for the next call. bindResult hides every panel and overlay, then fills and
 * reveals the panel for the mode. It hands delayed animation work to ChartAnimationRunnable and
 * tap handling to the listener classes.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.main.MainActivity;
import com.lorvono.master.utils.AppListFilter;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;
import com.lorvono.master.views.FlowLayout;
import com.lorvono.master.views.RoundInfoView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultPanels {
	/**
	 * Starts at 5, which matches none of the modes 0 to 4, so a first call with a visible panel
	 * schedules a rebind for any mode other than 5.
	 */
	public static int lastMode = 5;

	public static void showResult(Context context, RelativeLayout reLaOneTouch, int mode, ScanResult scanResult) {
		LinearLayout liLaResultInfoOneTouch = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaResultInfoOneTouch);
		LinearLayout liLaResultInfoOneTouch2 = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaResultInfoOneTouch2);
		LinearLayout liLaResultSpace = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaResultSpace);
		LinearLayout liLaResultBattery = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaResultBattery);
		LinearLayout liLaRam = (LinearLayout) reLaOneTouch.findViewById(R.id.lilaResultRam);

		MainActivity.backPressStage = 1;

		// A visible panel whose tag is not "slidein" is slid out first. Tapping the same mode
		// again therefore closes the panel, while a different mode is bound 500 ms later. For
		// example, with mode 1 open, tapping mode 3 gives a slide-out followed by the battery
		// panel.
		if (reLaOneTouch.getVisibility() == View.VISIBLE && reLaOneTouch.getTag() != "slidein") {
			ViewAnimations.slideOut(context, reLaOneTouch);
			if (mode != lastMode) {
				new Handler().postDelayed(new DelayedResultRunnable(context, reLaOneTouch, mode, scanResult,
						liLaResultInfoOneTouch, liLaResultInfoOneTouch2, liLaResultSpace, liLaResultBattery, liLaRam), 500);
			} else {
				// The panel only closes, so back finishes again.
				MainActivity.backPressStage = 0;
			}
		} else {
			// A hidden panel, or one whose tag is "slidein", is bound straight away with no
			// slide-out.
			bindResult(context, reLaOneTouch, mode, scanResult, liLaResultInfoOneTouch, liLaResultInfoOneTouch2,
					liLaResultSpace, liLaResultBattery, liLaRam);
		}
		// Recorded in every branch, so the comparison above always uses the mode of the previous
		// call.
		lastMode = mode;
	}

	//binds/shows the result to the views
	static void bindResult(Context context, RelativeLayout reLaOneTouch, int mode, ScanResult scanResult,
			LinearLayout liLaResultInfoOneTouch, LinearLayout liLaResultInfoOneTouch2, LinearLayout liLaResultSpace,
			LinearLayout liLaResultBattery, LinearLayout liLaRam) {
		// Every panel and overlay is hidden before the chosen one is shown, so a mode outside 0 to
		// 4 leaves no panel visible and nothing slides in.
		liLaResultInfoOneTouch.setVisibility(View.GONE);
		liLaResultSpace.setVisibility(View.GONE);
		liLaResultInfoOneTouch2.setVisibility(View.GONE);
		liLaResultBattery.setVisibility(View.GONE);
		liLaRam.setVisibility(View.GONE);

		reLaOneTouch.findViewById(R.id.vBlack).setVisibility(View.GONE);
		reLaOneTouch.findViewById(R.id.vBlackRam).setVisibility(View.GONE);
		reLaOneTouch.findViewById(R.id.reLaAdditionalAppInfo).setVisibility(View.GONE);
		reLaOneTouch.findViewById(R.id.reLaAdditionalAppInfoRam).setVisibility(View.GONE);

		// Each overlay view gets the tag "1.0", so every bind starts from the same tag values
		// whatever the previous mode left.
		reLaOneTouch.findViewById(R.id.vBlackRam).setTag("1.0");
		reLaOneTouch.findViewById(R.id.vBlack).setTag("1.0");
		reLaOneTouch.findViewById(R.id.reLaAdditionalAppInfo).setTag("1.0");
		reLaOneTouch.findViewById(R.id.reLaAdditionalAppInfoRam).setTag("1.0");

		LinearLayout liLaAllDone = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaAllDone);
		if (liLaAllDone != null) {
			liLaAllDone.setVisibility(View.GONE);
		}

		// The title drawables and the achievement icon are cleared for every mode; only mode 2
		// shows the icon again.
		TextView tvTitle = (TextView) reLaOneTouch.findViewById(R.id.tvTitle);
		tvTitle.setCompoundDrawables(null, null, null, null);
		ImageView ivTitleAchievement = (ImageView) reLaOneTouch.findViewById(R.id.ivTitleAchievement);
		ivTitleAchievement.setVisibility(View.GONE);

		if (mode == 0) {
			((TextView) reLaOneTouch.findViewById(R.id.tvTitle)).setText(context.getString(R.string.one_click_speed_up));
			TextView tvClosedAppsCount = (TextView) reLaOneTouch.findViewById(R.id.tvClosedAppsCount);
			TextView tvClosedAppsCountText = (TextView) reLaOneTouch.findViewById(R.id.tvClosedAppsCountText);
			TextView tvHasNoApps = (TextView) reLaOneTouch.findViewById(R.id.tvHistoryIsCleared);
			TextView tvFreedCache = (TextView) reLaOneTouch.findViewById(R.id.tvFreedCache);
			TextView tvFreedCacheText = (TextView) reLaOneTouch.findViewById(R.id.tvFreedCacheText);
			LinearLayout liLaHoriScrollviews = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaHoriScrollviews);
			ImageButton btnShareOneTouch = (ImageButton) reLaOneTouch.findViewById(R.id.btnShareOneTouch);

			((TextView) reLaOneTouch.findViewById(R.id.tvNewFreeMemory)).setText(scanResult.freedMemoryText);
			// freedCacheText must be non-empty. A leading '0', as in the default "0 B" from
			// ScanResult, hides both cache views.
			if (scanResult.freedCacheText.charAt(0) == '0') {
				tvFreedCacheText.setVisibility(View.GONE);
				tvFreedCache.setVisibility(View.GONE);
			} else {
				tvFreedCacheText.setVisibility(View.VISIBLE);
				tvFreedCache.setVisibility(View.VISIBLE);
				tvFreedCache.setText(scanResult.freedCacheText);
			}

			tvHasNoApps.setVisibility(View.GONE);

			ViewAnimations.slideIn(context, reLaOneTouch);
			liLaResultInfoOneTouch.setVisibility(View.VISIBLE);

			// closedApps must be assigned before a mode 0 bind, because ScanResult leaves it null.
			if (scanResult.closedApps.size() > 0) {
				btnShareOneTouch.setVisibility(View.VISIBLE);
			} else {
				btnShareOneTouch.setVisibility(View.GONE);
			}

			// The all-done message appears only when nothing was closed, the cache text starts
			// with '0' and allDone is false. When allDone is true, the icon rows are kept instead,
			// even if they end up empty.
			if (scanResult.closedApps.size() == 0 && scanResult.freedCacheText.charAt(0) == '0' && !scanResult.allDone) {
				AllDoneToggler.setAllDoneVisible(reLaOneTouch, true);
				liLaHoriScrollviews.setVisibility(View.GONE);
				tvClosedAppsCountText.setVisibility(View.GONE);
				tvClosedAppsCount.setVisibility(View.GONE);
			} else {
				AllDoneToggler.setAllDoneVisible(reLaOneTouch, false);
				liLaHoriScrollviews.setVisibility(View.VISIBLE);

				//shows the icons of apps which were closed in the horizontal scrollviews
				ArrayList<ApplicationInfo> closedApps = scanResult.closedApps;
				// Counts are loaded once, increased in the loop and saved once after it, so a scan
				// that closes three apps costs one load and one save.
				HashMap<String, Integer> closeCounts = AutoStartScheduler
						.loadCloseCounts(context);
				FlowLayout liLaClosedSystemAppsIcons = (FlowLayout) reLaOneTouch.findViewById(R.id.flLaClosedSystemAppsIcons);
				FlowLayout liLaClosedUserAppsIcons = (FlowLayout) reLaOneTouch.findViewById(R.id.flLaClosedUserAppsIcons);
				liLaClosedSystemAppsIcons.removeAllViews();
				liLaClosedUserAppsIcons.removeAllViews();
				// One params object is shared by every icon, so the 100-pixel size set here is
				// replaced for all of them by iconSize, which is 34 dp converted to pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
				params.setMargins(8, 5, 8, 10);
				RelativeLayout reLaAdditionalAppInfo = (RelativeLayout) reLaOneTouch.findViewById(R.id.reLaAdditionalAppInfo);
				ImageButton btnHideAdditionalAppInfo = (ImageButton) reLaOneTouch.findViewById(R.id.btnCloseAppInfos);
				int iconSize = (int) RootUtils.dpToPx(context, 34);
				int iconCount = 0;
				ArrayList<String> whitelist = WhitelistStore.getWhitelist(context);
				// Icon padding is 3 dp on the sides and half of that on top, rounded down by
				// integer division, with none at the bottom.
				int iconPadding = (int) RootUtils.dpToPx(context, 3);
				// Duplicates are removed from the caller's own list, so scanResult.closedApps
				// changes too and later readers see the shortened list.
				AppItemBinder.removeDuplicateApps(closedApps);
				for (ApplicationInfo appInfo : closedApps) {
					// Counted before the icon check, so an app whose icon is null still has its
					// close count increased but gets no icon and is not counted in iconCount.
					AutoStartScheduler.incrementCloseCount(closeCounts, appInfo.packageName);
					ImageView iv = new ImageView(context);
					Drawable icon = appInfo.loadIcon(context.getPackageManager());
					if (icon == null) continue;
					iv.setImageDrawable(icon);
					iv.setLayoutParams(params);
					iv.getLayoutParams().height = iconSize;
					iv.getLayoutParams().width = iconSize;
					iv.setPadding(iconPadding, iconPadding / 2, iconPadding, 0);

					// reLaOneTouch serves as the overlay layout; AppIconClickListener wires its
					// vBlack view to close the detail panel.
					iv.setOnClickListener(new AppIconClickListener(context, iv, reLaAdditionalAppInfo, appInfo,
									whitelist, reLaOneTouch));

					//if it's a system app add it at the system row, else add it to the user apps row
					if (AppListFilter.isSystemApp(appInfo)) {
						liLaClosedSystemAppsIcons.addView(iv);
					} else {
						liLaClosedUserAppsIcons.addView(iv);
					}
					iv.requestLayout();
					iconCount++;
					// This is set inside the loop, so the close button gets an
					// OverlayCloseListener only when at least one icon is added; each later pass
					// replaces it with an equivalent one.
					btnHideAdditionalAppInfo.setOnClickListener(new OverlayCloseListener(context, reLaOneTouch,
									reLaAdditionalAppInfo));
				}
				AutoStartScheduler.saveCloseCounts(closeCounts, context);
				// The count shown is iconCount, not the list size. For example, five closed apps
				// with one lacking an icon show 4.
				reLaOneTouch.findViewById(R.id.tvClosedAppsCountText).setVisibility(View.VISIBLE);
				reLaOneTouch.findViewById(R.id.tvClosedAppsCount).setVisibility(View.VISIBLE);
				((TextView) reLaOneTouch.findViewById(R.id.tvClosedAppsCount)).setText("" + iconCount);

				//hide textviews which indicate user and system apps row if they don't exist
				if (liLaClosedUserAppsIcons.getChildCount() == 0) {
					liLaClosedUserAppsIcons.setVisibility(View.GONE);
					reLaOneTouch.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.GONE);
				} else {
					liLaClosedUserAppsIcons.setVisibility(View.VISIBLE);
					reLaOneTouch.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.VISIBLE);
				}
				// As with the user row, the system row and its label are hidden together when no
				// icon was added to that row.
				if (liLaClosedSystemAppsIcons.getChildCount() == 0) {
					reLaOneTouch.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.GONE);
					liLaClosedSystemAppsIcons.setVisibility(View.GONE);
				} else {
					reLaOneTouch.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.VISIBLE);
					liLaClosedSystemAppsIcons.setVisibility(View.VISIBLE);
				}
			}

			//share Button
			btnShareOneTouch.setOnClickListener(new InfoButtonClickListener(context, scanResult));
		} else if (mode == 1) {
			RoundInfoView infoViewInternal = (RoundInfoView) reLaOneTouch.findViewById(R.id.infoViewInternal);
			RoundInfoView infoViewExternal = (RoundInfoView) reLaOneTouch.findViewById(R.id.infoViewExternal);
			TextView tvExternal = (TextView) reLaOneTouch.findViewById(R.id.tvExternal);
			TextView tvInternal = (TextView) reLaOneTouch.findViewById(R.id.tvInternal);
			TextView tvTotalExternal = (TextView) reLaOneTouch.findViewById(R.id.tvResultSpaceTotalExternal);
			TextView tvFreeExternal = (TextView) reLaOneTouch.findViewById(R.id.tvResultSpaceFreeExternal);
			TextView tvTotalInternal = (TextView) reLaOneTouch.findViewById(R.id.tvResultSpaceTotalInternal);
			TextView tvFreeInternal = (TextView) reLaOneTouch.findViewById(R.id.tvResultSpaceFreeInternal);
			LinearLayout liLaExternal = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaExternal);
			LinearLayout liLaInternal = (LinearLayout) reLaOneTouch.findViewById(R.id.liLaInternalSpacePanel);
			View vTotalUsedSpace = reLaOneTouch.findViewById(R.id.vTotalUsedSpace);
			View vTotalUsedSpaceBackground = reLaOneTouch.findViewById(R.id.vTotalUsedSpaceBackground);
			// The byte counts are divided as longs before widening to double, so each value is
			// whole MiB rounded down; 1,600,000 bytes gives 1.
			final double freeInternal = scanResult.freeInternalBytes / 1024 / 1024;
			final double totalInternal = scanResult.totalInternalBytes / 1024 / 1024;
			final double freeExternal = scanResult.freeExternalBytes / 1024 / 1024;
			final double totalExternal = scanResult.totalExternalBytes / 1024 / 1024;
			String totalFree = StorageUtils.formatSize(scanResult.freeInternalBytes + scanResult.freeExternalBytes);
			// usedSpace is the sum of both totals and totalFreeSpace is the sum of both free
			// amounts; ProgressBarRunnable derives the bar offset from them.
			final double usedSpace = totalExternal + totalInternal;
			final double totalFreeSpace = freeExternal + freeInternal;

			// set invisible until the chart is displayed
			vTotalUsedSpace.setVisibility(View.INVISIBLE);
			// ProgressBarRunnable makes this label visible again about 800 ms later, after the 200
			// ms delay here plus its own 600 ms.
			final TextView tvTotalFree = (TextView) reLaOneTouch.findViewById(R.id.tvTotalFree);
			tvTotalFree.setVisibility(View.GONE);

			// update numbers
			tvTotalInternal.setText(StorageUtils.formatSize(scanResult.totalInternalBytes));
			tvFreeInternal.setText(StorageUtils.formatSize(scanResult.freeInternalBytes) + " " + context.getString(R.string.is_free));
			tvTotalExternal.setText(StorageUtils.formatSize(scanResult.totalExternalBytes));
			tvFreeExternal.setText(StorageUtils.formatSize(scanResult.freeExternalBytes) + " " + context.getString(R.string.is_free));

			// calculation and animation of the progress bars
			final double percentFreeInternal = freeInternal * 10 / totalInternal * 10;
			tvTotalFree.setText(context.getString(R.string.total_free) + ": " + totalFree);

			final TranslateAnimation myAnimRight = ViewAnimations.createSlideLeft(vTotalUsedSpaceBackground,
							vTotalUsedSpace);
			final double percentFreeExternal = freeExternal * 10 / totalExternal * 10;

			// When either total is 0 MiB, the weight sum of the shared row drops from 1.0 to 0.8.
			if (totalInternal == 0 || totalExternal == 0) {
				((LinearLayout) reLaOneTouch.findViewById(R.id.liLaInternalAndExternal)).setWeightSum((float) 0.8);
			} else ((LinearLayout) reLaOneTouch.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(1.0F);


			// Both rings are made visible here; ChartAnimationRunnable later hides the panel of
			// any volume whose total is 0.
			infoViewExternal.setVisibility(View.VISIBLE);
			infoViewInternal.setVisibility(View.VISIBLE);

			//start the chart animations if it should be visible, if not, set the binded panels to GONE
			new Handler()
					.postDelayed(
									new ChartAnimationRunnable(vTotalUsedSpace, myAnimRight, totalExternal, infoViewExternal,
													percentFreeExternal, tvExternal, tvFreeExternal, liLaExternal, totalInternal,
													infoViewInternal, percentFreeInternal, tvInternal, tvFreeInternal,
													liLaInternal, vTotalUsedSpaceBackground, totalFreeSpace, usedSpace, tvTotalFree,
													context), 200);
			((TextView) reLaOneTouch.findViewById(R.id.tvTitle)).setText(context.getString(R.string.free_space));
			ViewAnimations.slideIn(context, reLaOneTouch);
			liLaResultSpace.setVisibility(View.VISIBLE);
		} else if (mode == 2) {
			// Mode 2 sets no title text, so the title keeps whatever text it had before this bind.
			ivTitleAchievement.setVisibility(View.VISIBLE);
			ViewAnimations.slideIn(context, reLaOneTouch);
			liLaResultInfoOneTouch2.setVisibility(View.VISIBLE);
		} else if (mode == 3) {
			tvTitle.setText(context.getString(R.string.battery_info));

			// A new BatteryPanel fills the battery views on each bind.
			BatteryPanel batteryPanel = new BatteryPanel();
			batteryPanel.bind(context, reLaOneTouch);

			ViewAnimations.slideIn(context, reLaOneTouch);
			liLaResultBattery.setVisibility(View.VISIBLE);
		} else if (mode == 4) {
			tvTitle.setText(context.getString(R.string.running_background_processes));
			// This branch calls no slideIn and does not make liLaRam visible itself;
			// ClosedAppsPopulator receives the RAM panel and the scan result.
			ClosedAppsPopulator.populate(context, reLaOneTouch, liLaRam, scanResult);
		}
	}
}
