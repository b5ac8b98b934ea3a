/*
 * Screen for choosing which packages the boot-time autostart handling acts on and whether
 * everything should be ended instead. onResume reloads the whitelist settings and the saved
 * package list and builds a fresh AutoStartAdapter over that list; onPause writes the adapter's
 * checked names to autostartlist.txt and saves the end-everything flag. onPause relies on adapter
 * and settings set in onResume, which the activity lifecycle runs first.
 */
package com.lorvono.master.actions.autostartmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvono.master.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AutoStartManagerActivity extends Activity{
	private com.lorvono.master.data.WhitelistStore settings;
	private Context context;
	private CheckBox showAllBox;
	private CheckBox endEverythingBox;

	private ArrayList<String> packageNames;
	
	ListView listView;
	AutoStartAdapter adapter;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.autostart_manager);
		
		context = this;		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		settings = new com.lorvono.master.data.WhitelistStore();
		settings.load(context);
		
		// Passed to the adapter, which keeps this same list object and edits it as boxes are
		// ticked.
		packageNames = com.lorvono.master.data.WhitelistStore.getAutoStartPackages(this);
		
		// setup listview
        listView = (ListView) findViewById(R.id.lvAutoStart);
        showAllBox = (CheckBox) findViewById(R.id.cbShowAllApps);
        endEverythingBox = (CheckBox) findViewById(R.id.cbEndEverything);
        
        adapter = new AutoStartAdapter(this, packageNames);        
        
        listView.setAdapter(adapter);
        showAllBox.setOnCheckedChangeListener(new ShowAllAppsListener(this));
        
        endEverythingBox.setChecked(settings.isEndEverythingEnabled());
		
		com.lorvono.master.utils.ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The adapter's list, which is a new empty list if the stored one was null.
		packageNames = adapter.getCheckedPackageNames();
		
		File file = new File(getApplicationInfo().dataDir + "/autostartlist.txt");

		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();								
				file.createNewFile();			
			}
			
			// FileWriter without append truncates the file, so it ends up holding exactly the
			// current checked names, one per line; an empty selection leaves an empty file.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			for (String packageName : packageNames) {				
				writer.write(packageName);
				writer.newLine();
				writer.flush();
			}	
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// if end everything checkbox was changed
		if(settings.isEndEverythingEnabled() != endEverythingBox.isChecked())
		{
			settings.setEndEverythingEnabled(endEverythingBox.isChecked());
			settings.save(context);
		}
	}	
}
