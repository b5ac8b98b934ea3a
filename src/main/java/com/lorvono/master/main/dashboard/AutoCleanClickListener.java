/*
 * Click handler for the dashboard's auto clean button; the presenter is held only so its
 * background view can be read when the user taps.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.autoactions.actions.autocleanup.AutoCleanersActivity;

/**
 * Opens AutoCleanersActivity, passing the current background color under
 * "com.lorvono.master.color" so the screen can match it.
 */
final class AutoCleanClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    AutoCleanClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // An explicit intent names the target class directly, so it resolves without any intent
        // filter.
        Intent intent = new Intent(context, AutoCleanersActivity.class);
        intent.putExtra("com.lorvono.master.color",
                presenter.backgroundView.getColor());

        context.startActivity(intent);

    }
}
