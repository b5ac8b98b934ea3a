/*
 * Click handler for the gear-style settings button on the One Click panel; both it and its fields
 * are built once by the presenter.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.utils.ViewAnimations;

/**
 * Fades the settings button, then opens the One Click settings with the current background color
 * under "com.lorvono.master.color".
 */
final class OneClickSettingsClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    OneClickSettingsClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The fade call returns immediately and the activity is started right after it, without
        // waiting for the animation to finish.
        ViewAnimations.fadeAlphaOnly(context, view, true);
        Intent intent = new Intent(context,
                OneClickCleanUpSettingsActivity.class);
        // The key is the same one the other dashboard launchers use, so the settings screen can
        // read the color the same way.
        intent.putExtra("com.lorvono.master.color",
                presenter.backgroundView.getColor());
        context.startActivity(intent);
    }
}
