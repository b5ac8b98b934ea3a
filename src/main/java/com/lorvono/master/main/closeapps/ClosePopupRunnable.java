/*
 * Opens the app detail popup after an icon tap. The dark overlay fades in and the close button
 * fades out, the stop-all button slides away, and the popup is shown and slides in.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

final class ClosePopupRunnable implements Runnable
{
  final AppIconClickListener2 parent;

  ClosePopupRunnable(AppIconClickListener2 parent)
  {
    this.parent = parent;
  }

  public final void run()
  {
    ViewAnimations.fadeAlphaIfIdle(this.parent.context, this.parent.detailLayout.findViewById(R.id.vBlackRam), true);
    ViewAnimations.fadeAlphaIfIdle(this.parent.context, this.parent.detailLayout.findViewById(R.id.btnClose), false);
    ViewAnimations.slideOutFromBottom(this.parent.context, this.parent.stopButton);
    // The overlay's tap listener undoes these steps, and it is installed only here, so a tap can
    // only close a popup that has been opened.
    this.parent.detailLayout.findViewById(R.id.vBlackRam).setOnClickListener(new PopupOverlayClickListener(this));
    this.parent.popupLayout.setVisibility(View.VISIBLE);
    ViewAnimations.slideInFromBottom(this.parent.context, this.parent.popupLayout);
  }
}
