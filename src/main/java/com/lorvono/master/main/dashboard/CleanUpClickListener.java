/*
 * Click handler for the dashboard clean up button; each tap builds a fresh explicit intent, so
 * extras never carry over between taps.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.CleanUpActivity;

/**
 * Opens CleanUpActivity, passing the current background color under "com.lorvono.master.color".
 * The color is read at click time.
 */
final class CleanUpClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    CleanUpClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(context,
                CleanUpActivity.class);
        intent.putExtra("com.lorvono.master.color",
                presenter.backgroundView.getColor());
        // The launch goes through the Context the presenter passed in, which is the fragment
        // container's context.
        context.startActivity(intent);
    }
}
