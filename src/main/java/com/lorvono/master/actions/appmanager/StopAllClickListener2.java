/*
 * Acts on the adapter's selected packages when the header's delete-all button is clicked outside
 * whitelist mode. After fading and disabling the button, it calls AppCleaner.uninstallApps on
 * rooted devices and AppCleaner.stopApps otherwise. Only the rooted path also receives the
 * adapter.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;

import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;

final class StopAllClickListener2
    implements android.view.View.OnClickListener
{

    final AppListAdapter adapter;

    StopAllClickListener2(AppListAdapter appListAdapter)
    {
        adapter = appListAdapter;
    }

    public final void onClick(View view)
    {
        ViewAnimations.fadeAlphaOnly(adapter.activity, view, true);
        adapter.deleteAllButton.setEnabled(false);
        if(RootUtils.isRooted(adapter.activity))
        {
            AppCleaner.uninstallApps(adapter.selectedPackages, adapter.activity, adapter.apps, adapter);
        } else
        {
            AppCleaner.stopApps(adapter.selectedPackages, adapter.activity, adapter.apps);
        }
    }
}
