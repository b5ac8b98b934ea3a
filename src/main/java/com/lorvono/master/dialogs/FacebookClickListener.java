/*
 * Tap handler for a LikeDialog entry: it plays a fade on the tapped view and opens a fixed web
 * page through an ACTION_VIEW intent.
 */
package com.lorvono.master.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class FacebookClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    FacebookClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's context field is set only in LikeDialog.onCreate, before this listener is
        // attached.
        ViewAnimations.fadeAlphaOnly(this.dialog.context, view, true);
        this.dialog.context.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://www.facebook.com/sample-app-page/")));
    }
}
