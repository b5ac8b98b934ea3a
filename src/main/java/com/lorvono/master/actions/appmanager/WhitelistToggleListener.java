/*
 * Toggles one app's whitelist membership from its detail row. A click flips the AppInfo flag and
 * adds or removes the package in the adapter's whitelist, the list the activity loaded and passed
 * in. It then swaps the row's label and icon to the opposite action and saves the whole list. The
 * label and icon match what getChildView sets for the same state.
 */
package com.lorvono.master.actions.appmanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;

final class WhitelistToggleListener
    implements android.view.View.OnClickListener
{

    final AppListAdapter adapter;
    final AppInfo app;
    final TextView textView;

    WhitelistToggleListener(AppListAdapter appListAdapter, AppInfo appinfo, TextView textview)
    {
        adapter = appListAdapter;
        app = appinfo;
        textView = textview;
    }

    public final void onClick(View view)
    {
        // A 32dp icon size, matching getChildView. Bounds are needed because setCompoundDrawables
        // draws with them.
        int i = (int)RootUtils.dpToPx(adapter.activity, 32);
        if(app.isWhitelisted())
        {
            ViewAnimations.fadeAlphaOnly(adapter.activity, view, true);
            app.setWhitelisted(false);
            // Removing by value drops the first matching name. The add branch runs only for an app
            // not flagged, so a name is not added twice while the flag and list agree.
            adapter.whitelist.remove(app.getPackageName());
            textView.setText(adapter.activity.getString(R.string.add_to_whitelist));
            Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.ic_whitelist_add);
            drawable.setBounds(0, 0, i, i);
            textView.setCompoundDrawables(drawable, null, null, null);
        } else
        {
            ViewAnimations.fadeAlphaOnly(adapter.activity, view, true);
            app.setWhitelisted(true);
            adapter.whitelist.add(app.getPackageName());
            textView.setText(adapter.activity.getString(R.string.remove_from_whitelist));
            Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.ic_whitelist_remove);
            drawable.setBounds(0, 0, i, i);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        // The full list is saved on every click, whichever way it was toggled.
        WhitelistStore.saveWhitelist(adapter.whitelist, adapter.activity);
    }
}
