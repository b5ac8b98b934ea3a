package com.lorvono.master.actions;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.actions.junkfinder.JunkFinderActivity;

final class JunkFinderClickListener implements View.OnClickListener {
	JunkFinderClickListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Intent junkFinderIntent = new Intent(this.activity, JunkFinderActivity.class);

		// The color extra is copied only when this screen received one, so a missing extra stays
		// missing instead of becoming 0.
		if (activity.getIntent().hasExtra("com.lorvono.master.color"))
			junkFinderIntent.putExtra("com.lorvono.master.color", activity.getIntent().getIntExtra("com.lorvono.master.color", 0));

		activity.startActivity(junkFinderIntent);
		
		if (activity.interstitialAd.a())
    	{
    		activity.interstitialAd.b();
    	}
	}

	final CleanUpActivity activity;
}
