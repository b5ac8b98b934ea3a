package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.ViewAnimations;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Adds the paths of the checked files to the junk whitelist, then refreshes the list.
 */
final class ExportPathsClickListener implements View.OnClickListener
{

    final JunkFinderActivity activity;

    ExportPathsClickListener(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ViewAnimations.fadeAlphaOnly(JunkFinderActivity.getContext(activity), view, true);
        // The HashSet drops duplicate paths, and checked groups (null path) are skipped.
        HashSet<String> hashset = WhitelistStore.loadJunkWhitelist(JunkFinderActivity.getContext(activity));
        Iterator iterator = activity.junkAdapter.getCheckedItems().iterator();
        while (iterator.hasNext())
        {
            JunkItem junkitem = (JunkItem)iterator.next();
            if (junkitem.getPath() != null)
            {
                hashset.add(junkitem.getPath());
            }
        }
        WhitelistStore.saveJunkWhitelist(hashset, JunkFinderActivity.getContext(activity));
        activity.refreshList();
    }
}
