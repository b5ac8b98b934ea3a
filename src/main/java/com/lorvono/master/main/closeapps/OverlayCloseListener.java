/*
 * Dismisses the app detail overlay from its close button. Unless a fade-out is already running, it
 * fades the tapped view, the dimmed background and the btnClose view, then slides the panel down.
 * A tap that arrives during a fade-out does nothing and is not retried.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class OverlayCloseListener implements View.OnClickListener {
	final Context context;
	final RelativeLayout layout;
	final RelativeLayout panel;

	OverlayCloseListener(Context context, RelativeLayout layout, RelativeLayout panel) {
		this.context = context;
		this.layout = layout;
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (!ViewAnimations.fadeOutBusy) {
			ViewAnimations.fadeAlphaOnly(context, v, true);
			ViewAnimations.fadeAlphaIfIdle(context, layout.findViewById(R.id.vBlack), false);
			ViewAnimations.fadeAlphaIfIdle(context, layout.findViewById(R.id.btnClose), true);
			ViewAnimations.slideOutFromBottom(context, panel);
		}
	}
}
