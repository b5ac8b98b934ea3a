/*
 * Second step of a successful kill, posted 500 ms after the click: it hides the app's item panel
 * and restores the surrounding screen. The overlay is looked up in the panel's direct parent and
 * the close button three parents up, so those ancestors must be RelativeLayouts at exactly that
 * depth for the casts to hold.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class KillAppHidePanelTask implements Runnable {
    final KillAppListener listener;

    KillAppHidePanelTask(KillAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final RelativeLayout panelRoot = (RelativeLayout) listener.appItemPanel.getParent();
        View vBlackRam = panelRoot.findViewById(R.id.vBlackRam);
        ViewAnimations.fadeAlphaIfIdle(listener.context, vBlackRam, false);

        RelativeLayout fragRoot = (RelativeLayout) listener.appItemPanel.getParent().getParent().getParent();
        View btnClose = fragRoot.findViewById(R.id.btnClose);
        ViewAnimations.fadeAlphaIfIdle(listener.context, btnClose, true);

        ViewAnimations.slideOutFromBottom(listener.context, listener.appItemPanel);
    }
}
