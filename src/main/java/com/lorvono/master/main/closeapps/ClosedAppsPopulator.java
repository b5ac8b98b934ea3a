/*
 * Fills the closed-apps panel from a scan result. It shows the panel, clears both icon containers,
 * and then makes one tappable icon per distinct app, filed under system apps or user apps. Every
 * icon's AppIconClickListener2 shares one whitelist list, read once per call, and the same popup,
 * detail layout and stop-all button. At the end the stop-all button gets a WhitelistApplyListener
 * over both containers.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.AppListFilter;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;
import com.lorvono.master.views.FlowLayout;

import java.util.ArrayList;

public final class ClosedAppsPopulator
{
  public static void populate(Context context, RelativeLayout additionalInfo, LinearLayout resultCloseApps, ScanResult result)
  {
    ViewAnimations.slideIn(context, additionalInfo);
    resultCloseApps.setVisibility(View.VISIBLE);
    ArrayList<ApplicationInfo> closedApps = result.closedApps;
    FlowLayout installedSystemApps = (FlowLayout)additionalInfo.findViewById(R.id.flLaClosedSystemAppsLayoutContainer);
    FlowLayout installedUserApps = (FlowLayout)additionalInfo.findViewById(R.id.flLaClosedUserAppsLayoutContainer);
    LinearLayout resScroll = (LinearLayout)additionalInfo.findViewById(R.id.liLaResultCloseApps);
    TextView listedAppsText = (TextView)additionalInfo.findViewById(R.id.tvResultCache);
    RelativeLayout resPopup = (RelativeLayout)additionalInfo.findViewById(R.id.reLaAdditionalAppInfoRam);
    LinearLayout stopAllButton = (LinearLayout)additionalInfo.findViewById(R.id.btnStopAllApps);
    ImageButton closeInfoButton = (ImageButton)additionalInfo.findViewById(R.id.btnCloseAppInfosRam);
    // One LayoutParams object is shared by every icon, so the 100 by 100 starting size is replaced
    // by 34 dp on each pass, and all icons end at that size.
    LinearLayout.LayoutParams appIconsParams = new LinearLayout.LayoutParams(100, 100);
    int defaultIconSize = (int)RootUtils.dpToPx(context, 6);
    int smallIconSize = (int)RootUtils.dpToPx(context, 5);
    int iconSizeBig = (int)RootUtils.dpToPx(context, 34);
    int iconPadding = (int)RootUtils.dpToPx(context, 3);
    // Hiding the popup and result list and emptying both containers resets the panel, so a repeat
    // call does not stack icons from the previous scan.
    resPopup.setVisibility(View.GONE);
    resScroll.setVisibility(View.GONE);
    installedSystemApps.removeAllViews();
    installedUserApps.removeAllViews();
    stopAllButton.setVisibility(View.VISIBLE);
    ArrayList<String> whitelist = WhitelistStore.getWhitelist(context);
    // Duplicates are dropped before the loop so that each app gets a single icon.
    AppItemBinder.removeDuplicateApps(closedApps);

    for (ApplicationInfo appInfo : closedApps)
    {
      ImageView appIcon = new ImageView(context);
      appIcon.setTag(appInfo.processName);
      Drawable icon = appInfo.loadIcon(context.getPackageManager());

      // A null icon shows the fallback drawable, but the click listener below still receives the
      // null value.
      if (icon != null)
      {
        appIcon.setImageDrawable(icon);
      }
      else
      {
        Resources resources = context.getResources();
        appIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_apk_dark));
      }

      appIcon.setLayoutParams(appIconsParams);
      appIcon.getLayoutParams().height = iconSizeBig;
      appIcon.getLayoutParams().width = iconSizeBig;
      appIcon.setPadding(iconPadding, iconPadding / 2, iconPadding, 0);
      appIcon.setOnClickListener(new AppIconClickListener2(context, resPopup, appInfo, icon, appIcon, whitelist, additionalInfo, stopAllButton));

      if (AppListFilter.isSystemApp(appInfo))
      {
        installedSystemApps.addView(appIcon);
      }
      else
      {
        installedUserApps.addView(appIcon);
      }

      // A new listener is set on every pass and the last one wins; with no closed apps, this call
      // gives the close button no listener.
      closeInfoButton.setOnClickListener(new RamPanelCloseListener(context, additionalInfo, stopAllButton, resPopup));
      appIcon.requestLayout();
    }

    stopAllButton.setOnClickListener(new WhitelistApplyListener(context, installedSystemApps, installedUserApps, additionalInfo, resScroll, listedAppsText));
  }
}
