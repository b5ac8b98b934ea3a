/*
 * Click handler that plays a short alpha fade on its view and then, through a delayed
 * BackPressRunnable, presses back on the stored activity.
 */
package com.lorvono.master.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

final class ClickDelayListener implements View.OnClickListener {
    final Context context;
    final View view;
    final Activity activity;

    ClickDelayListener(Context context, View view, Activity activity) {
        this.context = context;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeInFadeOutAlpha(context, view);
        // The 200 ms delay lets the fade start before the activity handles back.
        new Handler().postDelayed(new BackPressRunnable(this), 200);
    }
}
