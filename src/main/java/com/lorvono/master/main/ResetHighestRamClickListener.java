package com.lorvono.master.main;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;

final class ResetHighestRamClickListener implements View.OnClickListener {

    final UserSettingsActivity activity;

    ResetHighestRamClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses a fresh AchievementModel, separate from the one MainActivity holds. The toast
        // appears once setMemoryRecord and save return.
        AchievementModel model = new AchievementModel(this.activity.context);
        model.setMemoryRecord(1);
        model.save(false);
        Toast.makeText(this.activity.context,
                this.activity.context.getString(R.string.done), Toast.LENGTH_LONG).show();
    }
}
