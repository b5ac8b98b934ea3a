package com.lorvono.master.main.dashboard;

import android.view.View;

import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;

final class SpaceInfoClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;

    SpaceInfoClickListener(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // Storage info is collected fresh on every tap, before the fade starts.
        ScanResult result = StorageUtils.getStorageInfo();
        ViewAnimations.fadeAlphaOnly(presenter.context,
                presenter.spaceView, true);
        ResultPanels
                .showResult(presenter.context, presenter.resultLayout, 1,
                        result);
    }
}
