/*
 * A prompt dialog with three tappable entries, each wired to its own listener: open a web page,
 * rate the app in the store, and share a recommendation. All three listeners read the
 * package-visible context field. onCreate therefore stores getContext() there before attaching
 * them.
 */
package com.lorvono.master.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppBranding;

public final class LikeDialog extends Dialog {
    Context context;
    private TextView facebookView;
    private TextView rateUsView;
    private TextView recommendButton;

    public LikeDialog(Context activity) {
        super(activity);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        this.context = getContext();
        // The category is read before super.onCreate and selects the branded title set below.
        int appCategory = AppBranding.getAppCategory(this.context);
        super.onCreate(bundle);
        // The left-icon feature has to be requested before setContentView. The icon drawable is
        // then set on the window.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setCanceledOnTouchOutside(true);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_2);
        setContentView(R.layout.dialog_like);
        setTitle(AppBranding.getAppName(this.context, appCategory));
        this.facebookView = (TextView) findViewById(R.id.tvFacebook);
        this.rateUsView = (TextView) findViewById(R.id.tvRateUs);
        this.recommendButton = (Button) findViewById(R.id.tvRecommend);
        this.facebookView.setOnClickListener(new  FacebookClickListener(this));
        this.rateUsView.setOnClickListener(new  RateUsClickListener(this));
        this.recommendButton.setOnClickListener(new  RecommendClickListener(this));
    }
}
