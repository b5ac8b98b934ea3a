/*
 * Forwards a click on a row's disable action to AppCleaner.toggleAppDisabled. It passes the
 * activity, the row's AppInfo and its label view, as captured when getChildView bound the row.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;
import android.widget.TextView;

import com.lorvono.master.utils.AppCleaner;

final class DisableAppClickListener
    implements android.view.View.OnClickListener
{

    final AppListAdapter adapter;
    final AppInfo app;
    final TextView textView;

    DisableAppClickListener(AppListAdapter appListAdapter, AppInfo appinfo, TextView textview)
    {
        adapter = appListAdapter;
        app = appinfo;
        textView = textview;
    }

    public final void onClick(View view)
    {
        AppCleaner.toggleAppDisabled(adapter.activity, app, textView);
    }
}
