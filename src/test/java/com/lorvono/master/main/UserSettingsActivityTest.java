/*
 * Robolectric tests for the settings screen that drive its controls directly: setting the widget
 * refresh interval, showing the dashboard help again, opening the one-touch settings, creating a
 * launcher shortcut, resetting the two statistics and turning root mode on and off. Each test
 * builds a fresh activity, clicks or changes one view, and then checks what the action left
 * behind: stored settings, broadcast or started intents, the latest toast or dialog, or a deleted
 * file.
 */
package com.lorvono.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lorvono.master.R;
import com.lorvono.master.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.widget.OneClickWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

	/**
	 * Shared by all tests; Robolectric supplies one application per test, so files and preferences
	 * written here do not leak into the next test.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs the full create, start and resume sequence so views exist and click listeners are
	 * attached before a test touches them.
	 */
	static UserSettingsActivity open() {
		return Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
	}

	@Test
	public void widgetIntervalIsStoredAndSentToTheWidget() {
		ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
		((Spinner) controller.get().findViewById(R.id.spinWidgetUpdateInterval)).setSelection(2);
		// Pausing is what the test relies on to persist the choice, since the stored value is only
		// read back after this call; a selection alone is not asserted to be saved.
		controller.pause();

		WhitelistStore settings = new WhitelistStore();
		settings.load(app);
		assertEquals(2, settings.getWidgetInterval());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the newest broadcast is checked, because other broadcasts may already have been
		// sent while the activity was being set up.
		Intent update = sent.get(sent.size() - 1);
		assertEquals(OneClickWidget.ACTION_UPDATE, update.getAction());
		assertEquals(OneClickWidget.class.getName(), update.getComponent().getClassName());
	}

	@Test
	public void showHelpShowsTheDashboardHelpAgain() {
		// Marks the first start as done so the main screen opens with its help overlay hidden,
		// which the next assertion requires as the starting state.
		app.getSharedPreferences("AshPreferences", 0).edit().putBoolean("firstStart", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View help = main.findViewById(R.id.reLaHelpScreen);
		assertEquals(View.GONE, help.getVisibility());

		UserSettingsActivity settings = open();
		settings.findViewById(R.id.btnShowHelp).performClick();
		// Advances the main looper by two seconds so delayed tasks posted by the click, such as
		// showing the overlay and finishing the settings screen, have run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, help.getVisibility());
		assertTrue(settings.isFinishing());

		help.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, help.getVisibility());
	}

	@Test
	public void oneTouchSettingsOpenWithTheColourPassedOn() {
		// The colour is an int extra; 0xff336699 is negative as a Java int, and the default of 0
		// on the read side makes a missing extra fail the check.
		Intent start = new Intent(app, UserSettingsActivity.class).putExtra("com.lorvono.master.color", 0xff336699);
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class, start).setup().get();
		settings.findViewById(R.id.btnOneTouchSettings).performClick();

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(OneClickCleanUpSettingsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0xff336699, next.getIntExtra("com.lorvono.master.color", 0));
	}

	@Test
	public void createShortcutAsksTheLauncher() {
		// The permission is granted first; the test expects the install-shortcut broadcast and the
		// confirmation toast after the click.
		shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
		open().findViewById(R.id.btnCreateShortcut).performClick();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(app.getString(R.string.icon_created), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetKilledAppsCounterDeletesItsFile() throws Exception {
		// The counter lives in the app's data directory; creating it first lets the test prove the
		// reset removes an existing file.
		File counter = new File(app.getApplicationInfo().dataDir, "stpdapps.s");
		assertTrue(counter.createNewFile());
		open().findViewById(R.id.btnResetKilledAppsCounter).performClick();

		assertFalse(counter.exists());
		assertEquals(app.getString(R.string.reset_killed_apps_counter_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetHighestRamRecordStartsItOver() {
		AchievementModel statistics = new AchievementModel(app);
		// A record of 80 is saved without the extra flag; after the reset the test expects a fresh
		// model to read back 1, not 0.
		statistics.setMemoryRecord(80);
		statistics.save(false);
		open().findViewById(R.id.btnResetHighestRamEver).performClick();

		assertEquals(1, new AchievementModel(app).getMemoryRecord());
		assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rootModeAsksForRootAndStoresTheAnswer() {
		// The root checkbox is asserted visible only after the build tags are set to this value.
		ShadowBuild.setTags("test-keys");
		CheckBox root = (CheckBox) open().findViewById(R.id.cbRootEnabled);
		assertEquals(View.VISIBLE, root.getVisibility());

		root.setChecked(true);
		assertEquals(app.getString(R.string.congratulations),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(RootUtils.getRootedFlag(app));
		// Unchecking must clear the stored flag again, so the flag follows the checkbox in both
		// directions.
		root.setChecked(false);
		assertFalse(RootUtils.getRootedFlag(app));
	}
}
