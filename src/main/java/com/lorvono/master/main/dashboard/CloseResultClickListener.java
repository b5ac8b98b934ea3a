/*
 * Closes the result panel by resetting the shared static MainActivity.backPressStage to 0, fading
 * the close button and sliding the presenter's result layout out.
 */
package com.lorvono.master.main.dashboard;

import android.view.View;

import com.lorvono.master.main.MainActivity;
import com.lorvono.master.utils.ViewAnimations;

final class CloseResultClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;

    CloseResultClickListener(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.backPressStage = 0;
        ViewAnimations.fadeAlphaOnly(presenter.context, view, true);
        ViewAnimations.slideOut(presenter.context, presenter.resultLayout);
    }
}
