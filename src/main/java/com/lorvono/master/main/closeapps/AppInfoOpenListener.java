/*
 * Click handler for one app row: it fades the tapped view, then asks AppActions to launch the app
 * by the package name held in the ApplicationInfo captured at construction, keeping no other
 * state.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.utils.ViewAnimations;

final class AppInfoOpenListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;

    AppInfoOpenListener(Context context, ApplicationInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);
        AppActions.launchApp(context, appInfo.packageName);
    }
}
