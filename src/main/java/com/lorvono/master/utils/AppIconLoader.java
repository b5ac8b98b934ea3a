/*
 * Loads an app's icon and, when it is wider than 96 pixels, rasterizes it and scales it to a 96 by
 * 96 bitmap. Smaller icons, and icons whose package cannot be resolved, come back as loaded.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class AppIconLoader {
	

	public static Drawable loadScaledAppIcon(PackageInfo packageInfo, Context context, PackageManager packageManager) {
		Drawable drawable = null;
		try {
			drawable = packageManager.getApplicationIcon(packageInfo.applicationInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package leaves drawable null, so that case and icons at most 96 pixels wide
		// both fall back to loadIcon without scaling.
		if (drawable == null || drawable.getIntrinsicWidth() <= 96) {
			return packageInfo.applicationInfo.loadIcon(packageManager);
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables that are not bitmaps, such as vectors, are drawn at their intrinsic size
			// onto an ARGB_8888 canvas so there are pixels to scale.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		// Scaling ignores aspect ratio and uses no filtering: a 192 by 144 icon becomes 96 by 96.
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 96, 96, false));
	}
}
