package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.utils.ViewAnimations;

/**
 * Click handler that opens the system settings screen for the app. Only the packageName field is
 * read.
 */
final class AppSettingsOpenListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo packageInfo;

    AppSettingsOpenListener(Context context, ApplicationInfo packageInfo) {
        this.context = context;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);
        AppActions.openAppSettings(context, packageInfo.packageName);
    }
}
