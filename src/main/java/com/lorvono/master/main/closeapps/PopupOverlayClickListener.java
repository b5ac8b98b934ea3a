/*
 * Closes the detail popup when its dark overlay is tapped, reversing ClosePopupRunnable. The
 * overlay fades out, the close button fades back in, the stop-all button slides in and the popup
 * slides away.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class PopupOverlayClickListener implements View.OnClickListener {
   final ClosePopupRunnable parent;

   PopupOverlayClickListener(ClosePopupRunnable parent) {
      this.parent = parent;
   }

   public final void onClick(View v) {
      // Taps are ignored while a fade-out or slide-out is still running.
      if(!ViewAnimations.fadeOutBusy && !ViewAnimations.slideOutFromBottomBusy) {
         // The listener is removed first, so further taps do nothing until the next icon tap
         // installs a fresh one.
         this.parent.parent.detailLayout.findViewById(R.id.vBlackRam).setOnClickListener(null);
         ViewAnimations.fadeAlphaOnly(this.parent.parent.context, v, true);
         ViewAnimations.fadeAlphaIfIdle(this.parent.parent.context, this.parent.parent.detailLayout.findViewById(R.id.vBlackRam), false);
         ViewAnimations.fadeAlphaIfIdle(this.parent.parent.context, this.parent.parent.detailLayout.findViewById(R.id.btnClose), true);
         ViewAnimations.slideInFromBottom(this.parent.parent.context, this.parent.parent.stopButton);
         ViewAnimations.slideOutFromBottom(this.parent.parent.context, this.parent.parent.popupLayout);
      }

   }
}
