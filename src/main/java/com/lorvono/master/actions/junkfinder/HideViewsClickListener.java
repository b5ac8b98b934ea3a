/*
 * Start button handler that clears the setup controls off the screen and then begins the scan.
 */
package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.R;

final class HideViewsClickListener implements View.OnClickListener
{

    final JunkFinderActivity activity;

    HideViewsClickListener(JunkFinderActivity a)
    {
        activity = a;
    }

    @Override
    public final void onClick(View view)
    {
        // GONE, so the hidden views give up their space.
        activity.findViewById(R.id.infoView).setVisibility(View.GONE);
        activity.findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
        activity.sizeSpinner.setVisibility(View.GONE);
        activity.findButton.setVisibility(View.GONE);
        // The scan starts only after the storage selector, size spinner and button are gone, so
        // they can't be used while scanning.
        activity.startScan();
    }
}
