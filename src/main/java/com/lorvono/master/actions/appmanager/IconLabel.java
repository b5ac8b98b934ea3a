/*
 * Pairs an app icon with its display label; both are set in the constructor and only read through
 * the getters.
 */
package com.lorvono.master.actions.appmanager;

import android.graphics.drawable.Drawable;

public final class IconLabel {
	public IconLabel(Drawable icon, String label) {
		this.icon = icon;
		this.label = label;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final String getLabel() {
		return this.label;
	}

	private Drawable icon;
	private String label;
}
