/*
 * Opens the store page for the app's branded variant. It first tries a market URI so an installed
 * store app can handle it. If no activity resolves that, it retries the same intent with the web
 * store address.
 */
package com.lorvono.master.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.ViewAnimations;

final class RateUsClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    RateUsClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(this.dialog.context, view, true);
        Context activity = this.dialog.context;
        int appCategory = AppBranding.getAppCategory(this.dialog.context);
        Intent intent = new Intent("android.intent.action.VIEW");
        // The same path is appended to both the market scheme and the web prefix, so it has to be
        // valid under either one.
        String url = AppBranding.getDetailsUrl(appCategory);
        intent.setData(Uri.parse("market://" + url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + url));
            activity.startActivity(intent);
        }
    }
}
