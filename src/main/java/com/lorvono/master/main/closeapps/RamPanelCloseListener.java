/*
 * Closes the RAM view: fades the tapped view, then runs the same overlay and close-button fades as
 * KillAppHidePanelTask, with both views looked up inside topPanel, and slides bottomPanel in while
 * sliding footer out.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class RamPanelCloseListener implements View.OnClickListener {

    final Context context;
    final RelativeLayout topPanel;
    final LinearLayout bottomPanel;
    final RelativeLayout footer;

    RamPanelCloseListener(Context context, RelativeLayout topPanel, LinearLayout bottomPanel, RelativeLayout footer) {
        this.context = context;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.footer = footer;
    }


    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);

        // Both ids must exist under topPanel, since findViewById searches only that subtree.
        View vBlackRam = topPanel.findViewById(R.id.vBlackRam);
        ViewAnimations.fadeAlphaIfIdle(context, vBlackRam, false);

        View btnClose = topPanel.findViewById(R.id.btnClose);
        ViewAnimations.fadeAlphaIfIdle(context, btnClose, true);

        ViewAnimations.slideInFromBottom(context, bottomPanel);
        ViewAnimations.slideOutFromBottom(context, footer);
    }

}
