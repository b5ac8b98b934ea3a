package com.lorvono.master.actions.junkfinder;

import android.view.View;

import com.lorvono.master.R;

/**
 * Hides the setup controls and then starts the scan.
 */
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
        // 8 is View.GONE, so the hidden views give up their space.
        activity.findViewById(R.id.infoView).setVisibility(8);
        activity.findViewById(R.id.lilaSelectStorages).setVisibility(8);
        activity.sizeSpinner.setVisibility(8);
        activity.findButton.setVisibility(8);
        activity.startScan();
    }
}
