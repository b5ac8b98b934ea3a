/*
 * Click handler for the battery stats button that fades the tapped button and shows the
 * presenter's result layout in panel mode 3.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.utils.ViewAnimations;

final class BatteryStatsClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    BatteryStatsClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);
        // Mode 3 is shown with a null result, and no data is gathered before showing it.
        ResultPanels.showResult(context, presenter.resultLayout, 3, null);
    }
}
