/*
 * Dismisses the app detail overlay when the dimmed background is tapped: it fades that background
 * and the close button and slides the panel down. A tap is ignored while a fade-out or slide-out
 * is running.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class OverlayClickListener implements View.OnClickListener {
	final AppIconClickListener listener;

	OverlayClickListener(AppIconClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (!ViewAnimations.fadeOutBusy && !ViewAnimations.slideOutFromBottomBusy) {
			// Detaching the listener first stops later taps from restarting the dismissal;
			// AppIconClickListener attaches a new one on the next icon tap.
			listener.overlayLayout.findViewById(R.id.vBlack).setOnClickListener(null);
			ViewAnimations.fadeAlphaIfIdle(listener.context, listener.overlayLayout.findViewById(R.id.btnClose), true);
			ViewAnimations.fadeAlphaOnly(listener.context, v, true);
			ViewAnimations.fadeAlphaIfIdle(listener.context, listener.overlayLayout.findViewById(R.id.vBlack), false);
			ViewAnimations.slideOutFromBottom(listener.context, listener.layout);
		}
	}
}
