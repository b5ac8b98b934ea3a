/*
 * A title-less dialog that lets the user share a picture built from a scan result. onCreate only
 * inflates the layout. On the first window focus change, an AchievementView sized to the measured
 * root layout is created and inserted into the picture container. That view and the share button
 * then share one ShareClickListener, which reads shareView back from this dialog.
 */
package com.lorvono.master.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.views.AchievementView;

public final class ShareAchievementDialog extends Dialog {
    /**
     * Package-visible so ShareClickListener can fetch the bitmap. It stays null until the first
     * focus change and also serves as the built-once flag.
     */
    AchievementView shareView;
    private ScanResult item;
    private Context context;
    private int achievementLevel = 0;
    private AchievementModel achievementData = null;
    private TextView titleView;

    public ShareAchievementDialog(Context activity, ScanResult item) {
        super(activity);
        this.context = activity;
        // The level fixed here selects the title text when the picture is built.
        this.achievementLevel = 6;
        this.item = item;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_achievement);
        setCanceledOnTouchOutside(true);
        setTitle(R.string.app_name);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The picture is built once, on the first focus change, when the dialog has its size.
        if (this.shareView != null) return;
        Context activity = this.context;
        this.titleView = (TextView) findViewById(R.id.tvTitleView);
        Button button = (Button) findViewById(R.id.btnShare);
        this.shareView = new AchievementView(activity, findViewById(R.id.reLaDia).getHeight(),
                this.achievementLevel, findViewById(R.id.reLaDia).getWidth(), this.item);
        ((LinearLayout) findViewById(R.id.liLaSharePicAndTv)).addView(this.shareView);
        // With the constructor's level 6, the share string is used; 5 would give the brag text and
        // any other level the congratulations text.
        if (this.achievementLevel == 5) {
            this.titleView.setText(activity.getString(R.string.brag_about_it));
        } else if (this.achievementLevel == 6) {
            this.titleView.setText(activity.getString(R.string.share));
        } else {
            this.titleView.setText(activity.getString(R.string.congratulations));
        }
        // One listener instance serves both the button and the picture, so either tap shares the
        // same bitmap.
        ShareClickListener shareListener = new ShareClickListener(this, activity);
        button.setOnClickListener(shareListener);
        this.shareView.setOnClickListener(shareListener);
    }
}
