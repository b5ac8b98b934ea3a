package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * Tap on a closed-app icon. whitelist is the list passed in by ResultPanels.
 */
final class AppIconClickListener implements View.OnClickListener {
	final Context context;
	final ImageView icon;
	final RelativeLayout layout;
	final ApplicationInfo appInfo;
	final ArrayList<String> whitelist;
	final RelativeLayout overlayLayout;

	AppIconClickListener(Context context, ImageView icon, RelativeLayout layout, ApplicationInfo appInfo, ArrayList<String> whitelist, RelativeLayout overlayLayout) {
		this.context = context;
		this.icon = icon;
		this.layout = layout;
		this.appInfo = appInfo;
		this.whitelist = whitelist;
		this.overlayLayout = overlayLayout;
	}

	@Override
	public void onClick(View v) {
		// The panel is bound with panelType 0 and a null ImageView, which that branch does not use.
		ViewAnimations.fadeInFadeOutOnce(context, icon);
		AppItemBinder.bindAppItem(context, layout, appInfo, icon.getDrawable(), 0, null, whitelist);
		// The overlay slides in 100 ms later; OverlayShowRunnable skips it if a fade-out is still
		// running.
		new Handler().postDelayed(new OverlayShowRunnable(this), 100);
		// Each tap reattaches the dim view listener that OverlayClickListener removes when it
		// closes.
		overlayLayout.findViewById(R.id.vBlack).setOnClickListener(new OverlayClickListener(this));
	}
}
