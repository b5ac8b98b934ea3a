package com.lorvono.master.actions.junkfinder;

import com.google.android.gms.ads.AdListener;

/**
 * Asks the activity for another ad whenever the shown one is closed.
 */
final class JunkFinderAdListener extends AdListener
{
    final JunkFinderActivity activity;

    JunkFinderAdListener(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
    }

    @Override
    public final void onAdClosed()
    {
        activity.requestAd();
    }
}
