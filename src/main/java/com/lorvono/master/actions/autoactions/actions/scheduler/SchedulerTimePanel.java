/*
 * Drives the time page of the task editor: it is built around an already inflated view rather than
 * used as a page of its own. It binds the pickers, day boxes, name and Activate box, and fills
 * them from SchedulerFragment.schedule. Days are stored as Calendar.DAY_OF_WEEK digits, Sunday 1
 * through Saturday 7, so loadFields and saveFields convert between those digits and the seven
 * boxes. The delete button, the arrow to the settings page and the preset spinner get their
 * listeners in the constructor.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

public final class SchedulerTimePanel extends Fragment {
	
	private EditText nameText;
	private TimePicker fromPicker;
	private TimePicker untilPicker;
	private CheckBox mondayCheck;
	private CheckBox tuesdayCheck;
	private CheckBox wednesdayCheck;
	private CheckBox thursdayCheck;
	private CheckBox fridayCheck;
	private CheckBox saturdayCheck;
	private CheckBox sundayCheck;
	private TextView mondayLabel;
	private TextView tuesdayLabel;
	private TextView wednesdayLabel;
	private TextView thursdayLabel;
	private TextView fridayLabel;
	private TextView saturdayLabel;
	private TextView sundayLabel;
	private CheckBox activeCheck;
	/**
	 * Holds the last days string loaded or saved; saveFields rebuilds it from the boxes.
	 */
	private String days = "";
	private View view;
	private ImageButton deleteButton;
	private Spinner presetSpinner;
	private ImageView arrowView;
	private SchedulerFragment host;
	Context context;
	
	public SchedulerTimePanel(){
		// Fragments need a public no-argument constructor.
	}
	
	/**
	 * SchedulerFragment.schedule must be set before this runs, since loadFields and the isNew
	 * check read it.
	 */
	public SchedulerTimePanel(Context context, View view, SchedulerFragment fragment) {
		this.view = view;
		this.context = context;
		this.host = fragment;
		fromPicker = (TimePicker) this.view.findViewById(R.id.tpFrom);
		untilPicker = (TimePicker) this.view.findViewById(R.id.tpUntil);

		mondayCheck = (CheckBox) this.view.findViewById(R.id.chkboxMonday);
		tuesdayCheck = (CheckBox) this.view.findViewById(R.id.chkboxTuesday);
		wednesdayCheck = (CheckBox) this.view.findViewById(R.id.chkboxWednesday);
		thursdayCheck = (CheckBox) this.view.findViewById(R.id.chkboxThursday);
		fridayCheck = (CheckBox) this.view.findViewById(R.id.chkboxFriday);
		saturdayCheck = (CheckBox) this.view.findViewById(R.id.chkboxSaturday);
		sundayCheck = (CheckBox) this.view.findViewById(R.id.chkboxSunday);

		mondayLabel = (TextView) this.view.findViewById(R.id.tvMon);
		tuesdayLabel = (TextView) this.view.findViewById(R.id.tvTue);
		wednesdayLabel = (TextView) this.view.findViewById(R.id.tvWed);
		thursdayLabel = (TextView) this.view.findViewById(R.id.tvThu);
		fridayLabel = (TextView) this.view.findViewById(R.id.tvFri);
		saturdayLabel = (TextView) this.view.findViewById(R.id.tvSat);
		sundayLabel = (TextView) this.view.findViewById(R.id.tvSun);

		nameText = (EditText) this.view.findViewById(R.id.edName);

		deleteButton = (ImageButton) this.view.findViewById(R.id.btnDeleteSchedulerTask);
		arrowView = (ImageView) this.view.findViewById(R.id.viewPagerArro);
		activeCheck = (CheckBox) this.view.findViewById(R.id.chkboxActivateScheduler);

		// Shortens each day label to its first two characters, e.g. "Monday" becomes "Mo"; a label
		// shorter than two characters makes substring throw.
		mondayLabel.setText(mondayLabel.getText().toString().substring(0, 2));
		tuesdayLabel.setText(tuesdayLabel.getText().toString().substring(0, 2));
		wednesdayLabel.setText(wednesdayLabel.getText().toString().substring(0, 2));
		thursdayLabel.setText(thursdayLabel.getText().toString().substring(0, 2));
		fridayLabel.setText(fridayLabel.getText().toString().substring(0, 2));
		saturdayLabel.setText(saturdayLabel.getText().toString().substring(0, 2));
		sundayLabel.setText(sundayLabel.getText().toString().substring(0, 2));

		// Both pickers show hours as 0 to 23.
		fromPicker.setIs24HourView(true);
		untilPicker.setIs24HourView(true);
		
		// The delete and arrow listeners keep this panel so they can reach its context.
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		arrowView.setOnClickListener(new TimePageClickListener(this));
		ViewAnimations.fadeAttention(this.context, arrowView);
		
		loadFields();
		

		
		presetSpinner = (Spinner) this.view.findViewById(R.id.spinPresets);
		// The spinner lists the R.array.spinner_presets entries, and choices go to
		// PresetSelectedListener.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context, R.array.spinner_presets, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetSpinner.setAdapter(adapter);

		
		// setup a listener for when the user picks an item in the spinner
		presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
		
		// New tasks start on preset position 1, with the listener already attached; existing tasks
		// stay on position 0.
		if (SchedulerFragment.schedule.isNew()){
			presetSpinner.setSelection(1);
		}

	}


	final void loadFields() {

		// Hours and minutes come straight from the task, and the pickers show them in 24-hour
		// form.
		fromPicker.setCurrentHour(SchedulerFragment.schedule.getFromHour());
		untilPicker.setCurrentHour(SchedulerFragment.schedule.getUntilHour());
		fromPicker.setCurrentMinute(SchedulerFragment.schedule.getFromMinute());
		untilPicker.setCurrentMinute(SchedulerFragment.schedule.getUntilMinute());

		days = SchedulerFragment.schedule.getDays();

		// A null days string leaves the day boxes as they were; otherwise every box is set or
		// cleared, so no earlier check survives.
		if(days!= null){
			// Monday is digit 2, matching Calendar.MONDAY; the checks run Monday to Saturday, then
			// Sunday as 1.
			if (days.contains("2")) {
				mondayCheck.setChecked(true); 
			}
			else {
				mondayCheck.setChecked(false); 
			}

			if (days.contains("3")) {
				tuesdayCheck.setChecked(true); 
			}
			else {
				tuesdayCheck.setChecked(false);
			} 

			if (days.contains("4")) {
				wednesdayCheck.setChecked(true); 
			}
			else {
				wednesdayCheck.setChecked(false);
			} 

			if (days.contains("5")) {
				thursdayCheck.setChecked(true); 
			}
			else {
				thursdayCheck.setChecked(false);
			}  

			if (days.contains("6")) {
				fridayCheck.setChecked(true);
			}
			else {
				fridayCheck.setChecked(false); 
			} 

			if (days.contains("7")) {
				saturdayCheck.setChecked(true); 
			}
			else {
				saturdayCheck.setChecked(false); 
			}

			if (days.contains("1")) {
				sundayCheck.setChecked(true);
			}
			else {
				sundayCheck.setChecked(false);
			} 
		}

		// Name and Activate are filled even when days is null.
		nameText.setText(SchedulerFragment.schedule.getName());
		activeCheck.setChecked(SchedulerFragment.schedule.isActive());

	}


	/**
	 * Copies the name, both times, the days and the Activate box into the task. For example,
	 * Monday, Wednesday and Sunday give "241". The shared field then points at this task.
	 */
	protected final void saveFields(ScheduledTask schedule) {

		// Each picker's current hour and minute is copied as shown, with hours from 0 to 23.
		schedule.setName(nameText.getText().toString());
		schedule.setFromHour(fromPicker.getCurrentHour());
		schedule.setFromMinute(fromPicker.getCurrentMinute());
		schedule.setUntilHour(untilPicker.getCurrentHour());
		schedule.setUntilMinute(untilPicker.getCurrentMinute());

		// Reset first so that the digits reflect only the boxes checked now.
		days="";

		// Digits are appended Monday first, so all seven days give "2345671"; the shown readers
		// only use contains, so the order does not matter.
		if (mondayCheck.isChecked()) {
			days += "2";
		}

		if (tuesdayCheck.isChecked()) {
			days += "3";
		}

		if (wednesdayCheck.isChecked()) {
			days += "4";
		}

		if (thursdayCheck.isChecked()) {
			days += "5";
		}

		if (fridayCheck.isChecked()) {
			days += "6";
		}

		if (saturdayCheck.isChecked()) {
			days += "7";
		}

		if (sundayCheck.isChecked()) {
			days += "1";
		}
		
		// An empty string is stored when no day is checked, and isScheduledToday then never
		// matches.
		schedule.setDays(days);
		// Activate arms the task: the manager arms enabled tasks, boot re-arms when one is active.
		schedule.setActive(activeCheck.isChecked());
		schedule.setEnabled(activeCheck.isChecked());
		
		SchedulerFragment.schedule = schedule;
	
	}
}
