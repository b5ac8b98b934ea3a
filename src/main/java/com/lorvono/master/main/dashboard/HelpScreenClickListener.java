/*
 * Dismisses the help overlay; the presenter attaches one instance to both the overlay and the
 * optimize button, so both call fadeAlphaIfIdle on the presenter's help screen.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class HelpScreenClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    HelpScreenClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations
                .fadeAlphaIfIdle(context, presenter.helpScreen,
                        false);
    }
}
