/*
 * Shares a plain-text recommendation through ACTION_SEND. The subject is localized. The body is a
 * newline, the localized text, a blank line, the web store link for the app's branded variant, and
 * a blank line. No chooser wrapper is used, so normal intent resolution picks the target.
 */
package com.lorvono.master.dialogs;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.ViewAnimations;

final class RecommendClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    RecommendClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(this.dialog.context, view, true);
        // The app category decides which store path is linked.
        String url = AppBranding.getDetailsUrl(AppBranding.getAppCategory(this.dialog.context));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", this.dialog.context.getResources().getString(R.string.try_this_subject));
        intent.putExtra("android.intent.extra.TEXT",
                (new StringBuilder("\n")).append(this.dialog.context.getResources().getString(R.string.try_this_text))
                        .append("\n\n").append("https://play.google.com/store/apps/").append(url).append("\n\n")
                        .toString());
        this.dialog.context.startActivity(intent);
    }
}
