/*
 * Checks that a dialog shown from DialogFactory.createBuilder carries the given title, and the
 * given message in the platform message view.
 */
package com.lorvono.master.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

	@Test
	public void builderCarriesTitleAndMessage() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AlertDialog dialog = DialogFactory.createBuilder(activity, "Caution", "Really?").show();

		ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
		assertEquals("Caution", shadow.getTitle().toString());
		assertEquals("Really?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
