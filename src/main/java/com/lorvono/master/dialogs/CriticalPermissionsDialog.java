/*
 * A title-less dialog that shows one app's icon, its name and a permissions text; a touch outside
 * or on the root layout closes it. populate looks its views up in the layout set in onCreate, so
 * the dialog must be created or shown before populate is called.
 */
package com.lorvono.master.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;

public final class CriticalPermissionsDialog extends Dialog {
    private ImageView appIcon;
    private TextView appNameView;
    private RelativeLayout container;
    private TextView permissionsView;

    public CriticalPermissionsDialog(Context activity) {
        super(activity);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_critical_permissions);
        setCanceledOnTouchOutside(true);
    }

    public final void populate(Drawable icon, String appName, String permissions) {
        appIcon = (ImageView) findViewById(R.id.ivAppIcon);
        appNameView = (TextView) findViewById(R.id.tvAppName);
        permissionsView = (TextView) findViewById(R.id.tvPermissions);
        container = (RelativeLayout) findViewById(R.id.reLaAll);
        appIcon.setImageDrawable(icon);
        appNameView.setText(appName);
        permissionsView.setText(permissions);
        // The click goes through onBackPressed, which cancels the dialog when it is cancelable.
        container.setOnClickListener(new DismissClickListener(this));
    }
}
