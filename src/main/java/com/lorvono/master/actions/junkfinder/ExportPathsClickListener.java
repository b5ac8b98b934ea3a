package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.ViewAnimations;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Saves the paths of every item in the adapter, checked or not, to the whitelist, then refreshes
 * the list.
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
        // The HashSet drops duplicate paths, and items with a null path are skipped.
        HashSet<String> hashset = new HashSet<>();
        Iterator iterator = activity.junkAdapter.getItems().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            JunkItem junkitem = (JunkItem)iterator.next();
            if (junkitem.getPath() != null)
            {
                hashset.add(junkitem.getPath());
            }
        } while (true);
        WhitelistStore.save(hashset, JunkFinderActivity.getContext(activity));
        activity.refreshList();
    }
}
