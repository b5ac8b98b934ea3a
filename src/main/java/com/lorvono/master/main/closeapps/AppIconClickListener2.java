/*
 * Handles a tap on one icon in the closed-apps panel. It binds that app's details into the popup
 * and plays a one-shot fade on the tapped icon. After 300 ms it runs ClosePopupRunnable, which
 * reads the views stored here to show the popup.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * Click handler for one icon in the closed-apps panel. whitelist is the list shared by all icons
 * from one populate call.
 */
final class AppIconClickListener2 implements View.OnClickListener
{
  /**
   * These fields stay package-visible because ClosePopupRunnable, and PopupOverlayClickListener
   * through it, read them directly.
   */
  final Context context;
  final RelativeLayout popupLayout;
  final ApplicationInfo appInfo;
  final Drawable icon;
  final ImageView iconView;
  final ArrayList<String> whitelist;
  final RelativeLayout detailLayout;
  final LinearLayout stopButton;

  AppIconClickListener2(Context context, RelativeLayout popupLayout, ApplicationInfo appInfo, Drawable icon, ImageView iconView, ArrayList<String> whitelist, RelativeLayout detailLayout, LinearLayout stopButton)
  {
    this.context = context;
    this.popupLayout = popupLayout;
    this.appInfo = appInfo;
    this.icon = icon;
    this.iconView = iconView;
    this.whitelist = whitelist;
    this.detailLayout = detailLayout;
    this.stopButton = stopButton;
  }

  public final void onClick(View v)
  {
    AppItemBinder.bindAppItem(this.context, this.popupLayout, this.appInfo, this.icon, 1, this.iconView, this.whitelist);
    ViewAnimations.fadeInFadeOutOnce(this.context, this.iconView);
    // The delay lets the icon's fade play before the popup slides in; new Handler() binds to the
    // calling thread's Looper.
    new Handler().postDelayed(new ClosePopupRunnable(this), 300L);
  }
}
