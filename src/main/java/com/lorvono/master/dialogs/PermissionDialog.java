/*
 * Walks the user through granting access. Depending on askState, it styles rows for usage-stats
 * access and runtime permissions and binds the Next action to the matching listener. State 0 marks
 * usage access as the active step and permissions as pending, and Next opens usage access
 * settings. State 1 shows only the usage row and uses the fallback settings listener. State 2
 * hides the usage row and requests runtime permissions. The constructor sets 2, and onCreate reads
 * the value once, so any other step must be assigned before the dialog is first created.
 */
package com.lorvono.master.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.ViewAnimations;

public final class PermissionDialog extends Dialog {
    Context context;
    /**
     * Step selector for onCreate. A value other than 0, 1 or 2 styles no rows and binds no Next
     * listener.
     */
    int askState;
    private ImageView allDoneIcon;
    private Button nextButton;
    private ImageView permissionsActiveIcon;
    private LinearLayout permissionsLayout;
    private TextView permissionsText;
    private ImageView usageStatsActiveIcon;
    private TextView usageStatsText;

    public PermissionDialog(Context activity) {
        super(activity);
        this.context = activity;
        this.askState = 2;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An outside touch does not close it, so the user leaves through Next or the back key.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_permission);
        setTitle(AppBranding.getAppName(this.context, 0));
        this.usageStatsText = (TextView) findViewById(R.id.tvUsageStats);
        this.permissionsText = (TextView) findViewById(R.id.tvPermissions);
        this.allDoneIcon = (ImageView) findViewById(R.id.imgAllDone);
        this.permissionsActiveIcon = (ImageView) findViewById(R.id.imgPermissionsActive);
        this.usageStatsActiveIcon = (ImageView) findViewById(R.id.imgUsageStatsActive);
        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.permissionsLayout = (LinearLayout) findViewById(R.id.liLaPermissions);
        int askWhat = this.askState;
        Log.d("%%%", "askWhat = " + askWhat);
        if (askWhat == 0) {
            updateRow(0, this.usageStatsText, this.usageStatsActiveIcon);
            updateRow(1, this.permissionsText, this.permissionsActiveIcon);
            setNextListener(new UsageAccessClickListener(this));
        } else if (askWhat == 1) {
            updateRow(0, this.usageStatsText, this.usageStatsActiveIcon);
            updateRow(2, this.permissionsText, this.permissionsActiveIcon);
            setNextListener(new UsageAccessFallbackClickListener(this));
        } else if(askWhat == 2) {
            this.usageStatsActiveIcon.setVisibility(View.GONE);
            this.usageStatsText.setVisibility(View.GONE);
            updateRow(0, this.permissionsText, this.permissionsActiveIcon);
            setNextListener(new RequestPermissionsClickListener(this));
        }
        // The all-done marker is hidden after every branch, including when no branch matched.
        this.allDoneIcon.setVisibility(View.GONE);
    }

    /**
     * Styles one step row. State 0 is the active step (black text, next arrow), 1 is pending (grey
     * text, warning icon), and 2 hides both views. Every state, including unknown ones, still gets
     * the fade animations afterwards.
     */
    private void updateRow(int state, TextView textView, ImageView imageView) {
        switch (state) {
            case 0:
                textView.setTextColor(this.context.getResources().getColor(R.color.black));
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_next_white));
                break;
            case 1:
                textView.setTextColor(this.context.getResources().getColor(R.color.white_grey));
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_permission_warning));
                break;
            case 2:
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                break;
        }
        ViewAnimations.fadeAlphaIfIdle(getContext(), textView, true);
        ViewAnimations.fadeInFadeOutAlpha(getContext(), imageView);
    }

    /**
     * The same listener goes on both the whole permissions layout and the Next button, so tapping
     * either advances the flow. The button also gets a fade animation.
     */
    private void setNextListener(View.OnClickListener onClickListener) {
        ViewAnimations.fadeInFadeOutAlpha(getContext(), this.nextButton);
        this.permissionsLayout.setOnClickListener(onClickListener);
        this.nextButton.setOnClickListener(onClickListener);
    }
}
