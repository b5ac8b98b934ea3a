/*
 * Lists the stored scheduled tasks and, through its listeners, opens the editor for adding or
 * changing one. Views, adapter and listeners are rebuilt from storage on every resume, and the
 * activity registers itself with ObserverHub. A "load" event reloads the list and arms or
 * refreshes each task's alarm.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.events.Observer;
import com.lorvono.master.events.ObserverHub;
import com.lorvono.master.utils.SchedulerStorage;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

public class SchedulerManagerActivity extends FragmentActivity implements Observer {
	Context context;
	ListView listView;
	private TextView infoText;
	private FloatingActionButton addButton;
	private ArrayList<ScheduledTask> schedules;
	boolean reloaded=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedulers);
		context = getBaseContext();
		 

	}

	@Override
	public void onResume() {
		super.onResume();
		listView = (ListView) findViewById(R.id.lvScheduler);
		infoText = (TextView) findViewById(R.id.tvInfoDetails);
		addButton = (FloatingActionButton) findViewById(R.id.btnAddScheduler);
		
		
		listView.setTag("1.0");
		ViewAnimations.fadeInOutWithVisibility(context, listView, true, 0 );
		
		addButton.setOnClickListener(new AddSchedulerClickListener(this));

		// Loaded on each resume so that changes made in the editor show when returning.
		schedules = SchedulerStorage.loadSchedulers(context);
		listView.setAdapter(new SchedulerListAdapter(context, schedules));

		listView.setOnItemClickListener(new SchedulerItemClickListener(this));
		
		// Registered after schedules is loaded, since onNotify reads its size.
		ObserverHub.setSchedulerManagerObserver(this);
		reloaded = false;
		ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);

	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public final void onNotify(Object event) {
        if (event.equals("load")){
            
        	// The count is taken before reloading so that a change, e.g. 3 tasks becoming 2 after
        	// a delete, triggers the fade.
        	int oldTaskCount = schedules.size();
    		schedules = SchedulerStorage.loadSchedulers(context);
    		SchedulerListAdapter adapter = new SchedulerListAdapter(context, schedules);
    		listView.setAdapter(adapter);
    		
    		if (oldTaskCount != schedules.size()) {
    			ViewAnimations.fadeAlphaOnly(context, listView, false);
    		}
    		
    		// Every stored task is visited: enabled ones get scheduleAlarm, disabled ones
    		// refreshAlarm, so the alarms follow what the editor saved.
    		for (ScheduledTask item : schedules) {
    			if (item.isEnabled()) {
    				ScheduledTask.scheduleAlarm(context, item);
    			} else {
    				ScheduledTask.refreshAlarm(context, item);
    			}
    		}
        }
    }
}
