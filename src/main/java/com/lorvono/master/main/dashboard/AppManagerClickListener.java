/*
 * Click handler for the app manager button that opens AppManagerActivity and passes the
 * presenter's background color as an int extra under "com.lorvono.master.color".
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppManagerActivity;

final class AppManagerClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    AppManagerClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        // The color is read when the user taps, so it follows any change made after this listener
        // was built.
        intent.putExtra("com.lorvono.master.color",
                presenter.backgroundView.getColor());
        context.startActivity(intent);
    }
}
