/*
 * Opens the same AppManagerActivity as the app manager button, passing the background color under
 * "com.lorvono.master.color" plus a boolean extra "privacy" set to true.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.appmanager.AppManagerActivity;

final class PrivacyClickListener implements View.OnClickListener {
    final DashboardPresenter presenter;
    final Context context;

    PrivacyClickListener(DashboardPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        intent.putExtra("com.lorvono.master.color",
                presenter.backgroundView.getColor());
        // This flag is the only difference from the intent that AppManagerClickListener builds.
        intent.putExtra("privacy", true);
        context.startActivity(intent);
    }
}
