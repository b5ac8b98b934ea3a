/*
 * Tapping the RAM ring fades it and shows result panel mode 4 filled with the installed apps from
 * AppCleaner.loadInstalledApps.
 */
package com.lorvono.master.main.dashboard;

import android.view.View;

import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

final class RingClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;

    RingClickListener(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(presenter.context, presenter.ringView,
                true);
        // The app list is loaded as an argument on the click thread, before showResult runs.
        ResultPanels
                .showResult(presenter.context, presenter.resultLayout, 4,
                        AppCleaner.loadInstalledApps(presenter.context));
    }
}
