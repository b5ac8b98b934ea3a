/*
 * Binds the action page of the task editor and converts between its checkboxes and the task's
 * command string, one digit per action: 1 end apps, 2 airplane mode, 3 Wi-Fi, 4 mobile data, 6
 * auto sync, 7 notification, 8 Bluetooth. bindViews fills the boxes from
 * SchedulerFragment.schedule and attaches the button listeners; applySettings writes the boxes
 * back. When notified with a ScheduledTask, it makes that the shared task and refills the boxes.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvono.master.R;
import com.lorvono.master.events.Observer;
import com.lorvono.master.utils.RootUtils;

public final class SchedulerSettingsPanel implements Observer {
	private View view;
	
	private Button createButton;
	private Button whitelistButton;

	private EditText notificationText;

	private CheckBox endAppsCheck;
	private CheckBox airplaneCheck;
	private CheckBox wifiCheck;
	private CheckBox bluetoothCheck;
	private CheckBox dataConnectionCheck;
	private CheckBox autoSyncCheck;
	private CheckBox notificationCheck;	
	private ImageView arrowView;
	private boolean showCreateButton = false;
	Context context;

	public SchedulerSettingsPanel(Context context, View view, boolean newTask){
		this.view = view;
		this.context = context;
		this.showCreateButton = newTask;
		bindViews();

	}

	private void bindViews() {

		// Views are looked up only once; later calls from onNotify reuse them and only refill
		// their values.
		if (endAppsCheck == null) {
			endAppsCheck = (CheckBox) view.findViewById(R.id.chkboxEndApps);
			airplaneCheck = (CheckBox) view.findViewById(R.id.chkboxAirplane);
			wifiCheck = (CheckBox) view.findViewById(R.id.chkboxWiFi);
			bluetoothCheck = (CheckBox) view.findViewById(R.id.chkboxBluetooth);
			dataConnectionCheck = (CheckBox) view.findViewById(R.id.chkboxDataConnection);
			autoSyncCheck = (CheckBox) view.findViewById(R.id.chkboxAutoSync);
			notificationCheck = (CheckBox) view.findViewById(R.id.chkboxShowNotification);
			notificationText = (EditText) view.findViewById(R.id.edNotificationText);		
			arrowView = (ImageView) view.findViewById(R.id.viewPagerArroToLeft);

		}
		createButton = (Button) view.findViewById(R.id.btnCreateSchedulerTask);
		whitelistButton = (Button) view.findViewById(R.id.btnManageWhitelistScheduler);

		// restore the checkboxes from the saved commands
		if (SchedulerFragment.schedule.getCommands() != null) {

			endAppsCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("1"));
			airplaneCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("2"));
			wifiCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("3"));
			bluetoothCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("8"));
			dataConnectionCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("4"));
			autoSyncCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("6"));
			notificationCheck.setChecked(SchedulerFragment.schedule.getCommands().contains("7"));
			notificationText.setText(SchedulerFragment.schedule.getNotificationText());
		}

		// On Android 4.3 and later, without root, airplane mode is hidden and unchecked, so
		// applySettings never emits "2" there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (!RootUtils.isRooted(context)) {
				airplaneCheck.setVisibility(View.GONE);
				airplaneCheck.setChecked(false);
			}
		}

		// Existing tasks hide the create button, but its listener is still attached below.
		if (!showCreateButton) {
			createButton.setVisibility(View.GONE);
		}

		// Every bindViews call replaces these listeners with new ones.
		createButton.setOnClickListener(new BackClickListener(this));		
		arrowView.setOnClickListener(new SettingsPageClickListener(this));		
		whitelistButton.setOnClickListener(new WhitelistClickListener(this));
	}


	
	
	/**
	 * Builds the string in box order 1, 2, 3, 8, 4, 6, 7, e.g. end apps, Bluetooth and
	 * notification give "187". The notification text is copied even when its box is off.
	 */
	public final ScheduledTask applySettings(ScheduledTask schedule) {
		String commandNumbers="";

		if (endAppsCheck.isChecked()) {
			commandNumbers += "" + 1;
		}
		if (airplaneCheck.isChecked()) {
			commandNumbers += "2";
		}
		if (wifiCheck.isChecked()) {
			commandNumbers += "3";
		}
		if (bluetoothCheck.isChecked()) {
			commandNumbers += "8";
		}
		if (dataConnectionCheck.isChecked()) {
			commandNumbers += "4";
		}
		if (autoSyncCheck.isChecked()) {
			commandNumbers += "6";
		}
		if (notificationCheck.isChecked()) {
			commandNumbers += "7";
		}

		schedule.setCommands(commandNumbers);
		schedule.setNotificationText(notificationText.getText().toString());
		return schedule;
	}


	@Override
	public final void onNotify(Object event) {
		 // Only ScheduledTask events are handled; any other object is ignored.
		 if (event.getClass() == ScheduledTask.class) {
         	SchedulerFragment.schedule = (ScheduledTask) event;       	
         	// Rebinding reuses the existing views and attaches new listeners.
         	if (SchedulerFragment.schedule.getCommands() != null){
         		bindViews();
          	} 
        }
	}

}
