/*
 * Click handler for one app row: it fades the tapped view, then asks AppActions to open that app's
 * settings screen by the package name held in the ApplicationInfo captured at construction.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.utils.ViewAnimations;

final class AppSettingsOpenListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;

    AppSettingsOpenListener(Context context, ApplicationInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);
        AppActions.openAppSettings(context, appInfo.packageName);
    }
}
