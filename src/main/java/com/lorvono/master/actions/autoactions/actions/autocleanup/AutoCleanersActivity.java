/*
 * Menu screen that opens either the auto clean-up settings or the scheduler manager; each button's
 * listener forwards this activity's color extra.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

public class AutoCleanersActivity extends Activity {

    /**
     * Read by the click listeners as the context for starting the next screen.
     */
    Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_actions);
        activityContext = this;

        findViewById(R.id.btnStartAutoCleanUpActivity).setOnClickListener(new OpenCleanUpClickListener(this));
        findViewById(R.id.btnStartSchedulersActivity).setOnClickListener(new OpenSchedulerClickListener(this));

        ViewAnimations.bindClickAnimation(getBaseContext(), findViewById(R.id.reLaTitle), this);
    }

    @Override
    protected void onResume() {
        // The status bar color is reapplied on every resume, not only once in onCreate.
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.indigo_purple_primary));
        super.onResume();
    }
}
