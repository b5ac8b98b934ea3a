/*
 * Shows the app detail overlay 100 ms after an icon tap by fading the dimmed background and the
 * close button and sliding the panel up. If a fade-out is still running at that moment, the
 * overlay is skipped rather than retried.
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class OverlayShowRunnable implements Runnable {
	final AppIconClickListener listener;

	OverlayShowRunnable(AppIconClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (!ViewAnimations.fadeOutBusy) {
			ViewAnimations.fadeAlphaIfIdle(listener.context, listener.overlayLayout.findViewById(R.id.vBlack), true);
			ViewAnimations.fadeAlphaIfIdle(listener.context, listener.overlayLayout.findViewById(R.id.btnClose), false);
			ViewAnimations.slideInFromBottom(listener.context, listener.layout);
		}
	}
}
