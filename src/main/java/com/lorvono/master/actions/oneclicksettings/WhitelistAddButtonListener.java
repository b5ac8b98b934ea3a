/*
 * Opens AppManagerActivity in whitelist mode from the clean-up settings screen and fades that
 * screen's title. It passes on the color extra the settings activity was started with, or 0 when
 * that activity was started without one.
 */
package com.lorvono.master.actions.oneclicksettings;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.utils.ViewAnimations;

final class WhitelistAddButtonListener implements View.OnClickListener {
    final OneClickCleanUpSettingsActivity activity;

    WhitelistAddButtonListener(OneClickCleanUpSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, AppManagerActivity.class);
        intent.putExtra("com.lorvono.master.color", this.activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
        intent.putExtra("whitelist", true);
        this.activity.context.startActivity(intent);
        ViewAnimations.fadeAlphaIfIdle(this.activity.context, this.activity.findViewById(R.id.tvTitle), false);
    }
}
