/*
 * Keeps the adapter's selected package list and header buttons in step with one row's checkbox.
 * The row position is fixed when getGroupView creates the listener, and the app is looked up at
 * that position when the box changes. Checking adds the package once and enables stop-all and
 * delete-all. Unchecking removes it and disables both once nothing is left.
 */
package com.lorvono.master.actions.appmanager;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class CheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final AppListAdapter adapter;
    final int position;

    CheckChangeListener(AppListAdapter appListAdapter, int i)
    {
        adapter = appListAdapter;
        position = i;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        AppInfo appinfo = adapter.getAppAt(position);
        appinfo.setSelected(flag);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if(flag)
        {
            if(!adapter.selectedPackages.contains(appinfo.getPackageName()))
                adapter.selectedPackages.add(appinfo.getPackageName());
            adapter.stopAllButton.setEnabled(true);
            adapter.deleteAllButton.setEnabled(true);
        } else
        {
            adapter.selectedPackages.remove(appinfo.getPackageName());
            if(adapter.selectedPackages.isEmpty())
            {
                adapter.stopAllButton.setEnabled(false);
                adapter.deleteAllButton.setEnabled(false);
            }
        }
        adapter.header.setLayoutParams(layoutparams);
    }
}
