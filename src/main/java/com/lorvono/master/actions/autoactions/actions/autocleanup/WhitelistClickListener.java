/*
 * Opens the app manager from the auto clean-up screen with a whitelist flag set, fading the tapped
 * button and the title.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.utils.ViewAnimations;

final class WhitelistClickListener implements View.OnClickListener {
    final AutoCleanUpActivity activity;

    WhitelistClickListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimations.fadeAlphaOnly(activity.activityContext, v, true);
        Intent intent = new Intent(activity.activityContext, AppManagerActivity.class);
        // Unlike the menu listeners, this forwards the color unconditionally, so 0 is passed when
        // the extra is absent.
        intent.putExtra("com.lorvono.master.color", activity.getIntent().getIntExtra("com.lorvono.master.color", 0));
        intent.putExtra("whitelist", true);
        activity.activityContext.startActivity(intent);
        // The title fade runs after startActivity has been called.
        ViewAnimations.fadeAlphaIfIdle(activity.activityContext, activity.findViewById(R.id.tvTitle), false);

    }
}
