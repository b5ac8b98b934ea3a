package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.utils.ViewAnimations;

/**
 * Click handler that launches the app. Only the packageName field of the ApplicationInfo is read.
 */
final class AppInfoOpenListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo packageInfo;

    AppInfoOpenListener(Context context, ApplicationInfo packageInfo) {
        this.context = context;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);
        AppActions.launchApp(context, packageInfo.packageName);
    }
}
