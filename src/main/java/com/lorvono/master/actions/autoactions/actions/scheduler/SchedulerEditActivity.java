/*
 * Hosts the two-page editor for one scheduled task: page 0 edits times and days, page 1 the
 * actions. Both pages share one ScheduledTask through SchedulerFragment.schedule, and leaving
 * writes the panels back into it and stores it. The static finished flag is reset on each resume
 * and records that the task was already handled, so onBackPressed and onDestroy store it at most
 * once. Once finished is set, onDestroy broadcasts "load" instead, so the manager list reloads.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.lorvono.master.R;
import com.lorvono.master.events.Observer;
import com.lorvono.master.events.ObserverHub;
import com.lorvono.master.main.MainPagerAdapter;
import com.lorvono.master.utils.SchedulerStorage;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class SchedulerEditActivity extends FragmentActivity implements Observer {

	private static ViewPager pager;

	public static boolean finished = false;
	protected static int color=0;
	
	private MainPagerAdapter pagerAdapter;
	private Context context;
	private ScheduledTask schedule;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scheduler_fragment_holder);
		context = getBaseContext();

		Intent intent = getIntent();
		color=intent.getIntExtra("com.lorvono.master.color", 0);
		ArrayList<ScheduledTask> schedules = SchedulerStorage.loadSchedulers(context);

		// When editing an existing task, the matching stored entry is taken and marked disabled;
		// saveFields later sets enabled again from the Activate box.
		if (intent.hasExtra("id")) {
			int id = intent.getExtras().getInt("id");

			for (ScheduledTask item : schedules) {
				if (item.getId() == id) {
					schedule = item;
					break;
				}
			}
			schedule.setEnabled(false);
		} else {
			// A new task takes the last stored entry's id plus one, e.g. a last id of 5 gives 6,
			// or 0 when storage is empty.
			int id = 0;

			if (schedules.size() > 0) {
				id = schedules.get(schedules.size() - 1).getId() + 1;
			}

			schedule = new ScheduledTask(id);
			schedule.setEnabled(true);
			schedule.setActive(true);
		}

		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = new ArrayList<Fragment>();			
		// The order of these two calls fixes the page numbers used by setPage: 0 is the time page,
		// 1 the settings page.
		fragments.add(SchedulerFragment.newInstance("FragmentSchedulerTime", schedule));
		fragments.add(SchedulerFragment.newInstance("FragmentSchedulerSettings", schedule));

		pagerAdapter = new MainPagerAdapter(fm, fragments);

		pager = (ViewPager) findViewById(R.id.viewPagerSchedulerHolder);
		pager.setAdapter(pagerAdapter);
		
		ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);
		
		ObserverHub.setSchedulerEditObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		finished = false;
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		SchedulerFragment.saveAll();
		
		if (!finished) {
			ScheduledTask.save(context, schedule);
			finished = true;
		} else {
			// Reached after Back, Delete or onBackPressed has set finished; on "load" the manager
			// reloads and arms or refreshes the alarms.
			ObserverHub.notifyObservers("load");
		}		
	}


	@Override
    public final void onNotify(Object event) {
        if (event.equals("back pressed")){
            onBackPressed();
        }
    }
	
	
	public static void setPage(int page) {		
		pager.setCurrentItem(page);
		
	}

	@Override
	public void onBackPressed() {
	
		SchedulerFragment.saveAll();
		
		if (!finished) {
			ScheduledTask.save(context, schedule);
			finished = true;
		}
		
		super.onBackPressed();
	}

}
