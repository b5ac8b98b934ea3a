package com.lorvono.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorvono.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsDashboardWithRamFigures() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		TextView total = (TextView) activity.findViewById(R.id.tvOneClickMemoryTotalValue);
		TextView free = (TextView) activity.findViewById(R.id.tvOneClickMemoryFreeValue);
		assertTrue(total.getText().length() > 0);
		assertTrue(free.getText().length() > 0);
		System.out.println("total=" + total.getText() + " free=" + free.getText());
	}
}
