/*
 * Tapping the second storage ring fades it and shows result panel mode 1 with the storage info
 * from StorageUtils.getStorageInfo.
 */
package com.lorvono.master.main.dashboard;

import android.view.View;

import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;

final class SecondSpaceClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;

    SecondSpaceClickListener(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // This is the same call SpaceInfoClickListener makes, so both storage rings open the panel
        // with the same data.
        ScanResult result = StorageUtils.getStorageInfo();
        ViewAnimations.fadeAlphaOnly(presenter.context,
                presenter.secondSpaceView, true);
        ResultPanels
                .showResult(presenter.context, presenter.resultLayout, 1,
                        result);

    }
}
