/*
 * Scans the selected storages for junk files, shows them as groups in an expandable list and lets
 * the user delete checked files. onCreate wires views and listeners, prepares the storage choices,
 * starts a ScanTask at once and loads an interstitial ad; after the scan, showResults reveals the
 * result views, and refreshList rebuilds a JunkAdapter from junkItems using the size threshold and
 * the media and whitelist boxes. Expanded groups and scroll position live in static fields, saved
 * on pause and before each rebuild and restored afterwards, so they outlast one adapter or
 * activity instance.
 */
package com.lorvono.master.actions.junkfinder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity für die App
 */
public class JunkFinderActivity extends Activity{
	// general
	ExpandableListView junkList;
	ProgressBar progressBar;
	Button findButton;
	Spinner sizeSpinner;
	ImageButton deleteButton;
	private CheckBox musicBox, pictureBox, videoBox, whitelistBox;
	TextView deletedText;
	private ImageButton helpButton;
	TextView showBoxesText;
	LinearLayout boxesLayout;
	ImageButton addWhitelistButton;
	
	/**
	 * True when fewer than two writable storages exist; then no storage checkboxes are created and
	 * storageBoxes stays null.
	 */
	boolean singleStorage = false;
	ArrayList<com.lorvono.master.utils.StorageVolume> storages;
	private LinearLayout storagesLayout;
	/**
	 * One box per storage, tagged with its path; only set when singleStorage is false.
	 */
	ArrayList<CheckBox> storageBoxes;
	com.lorvono.master.utils.StorageVolume currentStorage;
	
	// adapter
	JunkAdapter junkAdapter;
	List<PackageInfo> installedPackages;
	
	// data
	ArrayList<JunkItem> junkItems;	// die gefundenen Junk Items
	Handler handler = new Handler();
	/**
	 * Set by showResults once the results are on screen.
	 */
	boolean scanFinished = false;
	/**
	 * Running totals across every delete in this activity instance; onDestroy adds the bytes to
	 * the achievement counter.
	 */
	long deletedBytes = 0;
	int deletedCount = 0;
	/**
	 * Static, so the running scan can be reached without an activity reference; each startScan
	 * replaces it.
	 */
	public static ScanTask junkScanTask;
	
	/**
	 * Static, so icons stay cached for the life of the process and are shared by every adapter
	 * this activity builds.
	 */
	public static HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	/**
	 * Indices of expanded groups written as decimal digits one after another, e.g. groups 0 and 2
	 * give "02"; the default "0" expands the first group.
	 */
	protected static String expandedGroups = "0";	// die Gruppen, die Ausgeklappt sind
	protected static int scrollPosition = 0; // die Scroll-Position
	
	// deletes the checked files and updates the deleted-files summary
	static void deleteCheckedFiles(JunkFinderActivity activity, View view) {
		com.lorvono.master.utils.ViewAnimations.fadeAlphaOnly(activity.getBaseContext(), view, true);
		for (Object checked : activity.junkAdapter.getCheckedItems()) {
			// Items without a path are marked deleted without touching the file system.
			if (((JunkItem) checked).getPath() != null) {
				File file = new File(((JunkItem) checked).getPath());
				// The size is read before the delete, because afterwards the file no longer
				// exists. A file that can't be deleted is neither counted nor marked deleted.
				long length = file.length();
				if (!file.delete()) {
					continue;
				}
				activity.deletedBytes += length;
				activity.deletedCount++;
			}
			((JunkItem) checked).markDeleted();
		}
		// The summary shows running totals, e.g. after deleting files of 1,048,576 and 2,097,152
		// bytes it reads count 2 with formatSize of 3,145,728 bytes.
		activity.deletedText.setText(activity.getResources().getString(R.string.deleted_files) + ": " + activity.deletedCount + " ("
				+ com.lorvono.master.utils.StorageUtils.formatSize(activity.deletedBytes) + ")");
		activity.deletedText.setVisibility(View.VISIBLE);
		// refreshList builds a new adapter from junkItems, so the groups are rebuilt under the
		// current filters.
		activity.refreshList();
		activity.junkList.invalidateViews();
		activity.findViewById(R.id.tvCheckedMB).setVisibility(View.INVISIBLE);
	}
	
	static Context getContext(JunkFinderActivity activity) {
		return activity;
	}
	
	// paths of the storages to scan
	static ArrayList getSelectedStoragePaths(JunkFinderActivity activity) {
		ArrayList<String> paths = new ArrayList<String>();
		// With several storages only ticked boxes count, so unticking all gives an empty list;
		// with one storage its path is used, and with none the list is empty.
		if (!activity.singleStorage) {
			for (CheckBox box : activity.storageBoxes) {
				if (box.isChecked()) {
					paths.add(box.getTag().toString());
				}
			}
		} else if (activity.storages.size() > 0) {
			paths.add(activity.storages.get(0).path);
		}
		return paths;
	}
	
	// shows the results after the scan
	static void showResults(JunkFinderActivity activity) {
		activity.junkList.setVisibility(View.VISIBLE);
		activity.deleteButton.setVisibility(View.VISIBLE);
		activity.addWhitelistButton.setVisibility(View.VISIBLE);
		activity.showBoxesText.setVisibility(View.VISIBLE);
		activity.sizeSpinner.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.findViewById(R.id.tvProgressUpdate).setVisibility(View.GONE);
		// Applies the adapter's scroll offset now that the list is visible.
		activity.junkList.scrollTo(0, activity.junkAdapter.scrollOffset);
		activity.scanFinished = true;
		
		// show the alert only once
		if (!activity.getSharedPreferences("AshPreferences", 0).getBoolean("junkFinderAlertShown", false)) {
			JunkFilter.showJunkFinderAlert(activity);
			SharedPreferences.Editor editor = activity.getSharedPreferences("AshPreferences", 0).edit();
			editor.putBoolean("junkFinderAlertShown", true);
			editor.commit();
		}
	}
	
	// paths of the checked files that are music, pictures or videos
	static ArrayList collectCheckedMediaPaths(JunkFinderActivity activity) {
		ArrayList<String> paths = new ArrayList<String>();
		for (Object checked : activity.junkAdapter.getCheckedItems()) {
			if (((JunkItem) checked).getPath() != null) {
				File file = new File(((JunkItem) checked).getPath());
				// Only files JunkFilter judges to be pictures, music or videos are collected;
				// other checked files and items without a path are skipped.
				if (!JunkFilter.isPictureFile(file.getPath()) && !JunkFilter.isMusicFile(file.getPath()) && !JunkFilter.isVideoFile(file.getPath())) {
					continue;
				}
				paths.add(file.getPath());
			}
		}
		return paths;
	}
	  
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// festlegen des GUIs
        setContentView(R.layout.junk_finder); 
        
        // objekte finden
        junkList = (ExpandableListView) findViewById(R.id.listJunkFiles);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findButton = (Button) findViewById(R.id.btnFindJunkFiles);
        sizeSpinner = (Spinner) findViewById(R.id.spinBigNumber);
        deleteButton = (ImageButton) findViewById(R.id.btnDeleteCheckedFiles);
        musicBox = (CheckBox) findViewById(R.id.cbShowMusic);
        pictureBox = (CheckBox) findViewById(R.id.cbShowPictures);
        videoBox = (CheckBox) findViewById(R.id.cbShowVideo);
        whitelistBox = (CheckBox) findViewById(R.id.cbShowWhitelist);
        deletedText = (TextView) findViewById(R.id.tvDeletedMB);
        helpButton = (ImageButton) findViewById(R.id.btnJunkFinderHelp);
        showBoxesText = (TextView) findViewById(R.id.btnShowCheckboxes);
        boxesLayout = (LinearLayout) findViewById(R.id.liLaBoxes);
        addWhitelistButton = (ImageButton) findViewById(R.id.btnAddtoJunkWhitelist);
        
        // create Spinner
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_big_numbers, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        sizeSpinner.setAdapter(spinnerAdapter);
		
        // Adapter erstellen
        junkAdapter = new JunkAdapter(this, junkList, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
        
        // PackageInfo bekommen
		installedPackages = getPackageManager().getInstalledPackages(0);
		// Filtered before the PackageInfoLoader thread is started with this activity, so the
		// loading work runs off the calling thread.
		installedPackages = JunkFilter.filterPackages(installedPackages);
		
		new Thread(new PackageInfoLoader(this)).start();
        
        // Listener
        findButton.setOnClickListener(new HideViewsClickListener(this));
        sizeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        
        // One listener instance serves all four filter boxes.
        final ScanOptionCheckListener optionListener = new ScanOptionCheckListener(this);
        musicBox.setOnCheckedChangeListener(optionListener);
        pictureBox.setOnCheckedChangeListener(optionListener);
        videoBox.setOnCheckedChangeListener(optionListener);
        whitelistBox.setOnCheckedChangeListener(optionListener);
        
        helpButton.setOnClickListener(new CleanClickListener(this));
        
        showBoxesText.setOnClickListener(new ToggleBarClickListener(this, new ToggleBarRunnable(this)));
        
        addWhitelistButton.setOnClickListener(new ExportPathsClickListener(this));
        
        // Fills storages and storageBoxes, which getSelectedStoragePaths reads; it runs before
        // startScan below.
        setupStorages();
        
        com.lorvono.master.utils.ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);
        
        // setup views
        findViewById(R.id.infoView).setVisibility(View.GONE);
        findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
		sizeSpinner.setVisibility(View.GONE);
        findButton.setVisibility(View.GONE);
        
        // Starte Suche gleich
        startScan();
        
        // ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new JunkFinderAdListener(this));
		
		// requestAd loads into interstitialAd, so it must come after the assignment above.
		requestAd();
	} 
	
	InterstitialAd interstitialAd;
	
	final void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
	
	private void setupStorages() {
		storagesLayout = (LinearLayout) findViewById(R.id.lilaSelectStorages);

		List<com.lorvono.master.utils.StorageVolume> volumes = com.lorvono.master.utils.StorageVolumes.getStorageVolumes();
		storages = new ArrayList<com.lorvono.master.utils.StorageVolume>();

		// entferne read-only storages,
		for(com.lorvono.master.utils.StorageVolume volume : volumes)
		{
			// Read-only volumes are dropped and a volume whose path is already in storages is
			// skipped, so two entries for one mount give one box.
			if(!volume.readOnly)
			{
				// add to list if not duplicate
				boolean add = true;
				
				for(com.lorvono.master.utils.StorageVolume added : storages)
				{
					if(volume.path.equals(added.path))
					{
						add = false;
						break;
					}			
				}
				
				if(add) {
					storages.add(volume);
				}
			}
		}
		
		// nur 1 Speicherkarte?
		if(storages.size() < 2) {
			singleStorage = true;
		} else { 
			singleStorage = false;
			storagesLayout.setVisibility(View.VISIBLE);
			
			storageBoxes = new ArrayList<CheckBox>();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
			
			for(com.lorvono.master.utils.StorageVolume volume : storages) {
				// After the loop this holds the last storage in the list.
				currentStorage = volume;
				
				CheckBox storageBox = new CheckBox(this);
				storageBox.setText(volume.getDisplayName());
				storageBox.setTag(volume.path);
				storageBox.setButtonDrawable(null);
				storageBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.style_checkbox), null, null, null);
				
				storageBox.setLayoutParams(params);
				Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
				storageBox.setTypeface(typeface);
				
				// Every storage starts selected.
				storageBox.setChecked(true);
				
				storagesLayout.addView(storageBox);
				storageBoxes.add(storageBox);
			}
		}		
	}
	
	@Override
	protected void onDestroy() {
		if (deletedBytes > 0) {
			com.lorvono.master.data.AchievementModel am = new com.lorvono.master.data.AchievementModel(
					this);
			// Integer division rounds down to whole MB, e.g. 3,500,000 bytes adds 3, and anything
			// under 1,048,576 bytes adds nothing.
			am.setCleanedMb(am.getCleanedMb() + (deletedBytes / 1024 / 1024));
			am.save(true);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Stores group and scroll state in static fields so a later instance or adapter can
		// restore it.
		saveExpandedState();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		
		com.lorvono.master.utils.ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.green_primary));
		// set the expansion state of the ListView accordingly
		restoreExpandedState();
		super.onResume();
	}
	
	/**
	 * The old state is saved first because saveExpandedState counts groups on the current
	 * junkAdapter, which is then replaced. The fourth group set and the visible groups come from
	 * identical collectFilteredGroups calls, so both follow the spinner threshold and the four
	 * boxes.
	 */
	final void refreshList(){
		// save the old group expansion state
		saveExpandedState();
		
		// erstelle neue Adapter
        junkAdapter = new JunkAdapter(this, junkList, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
        
        // setzen der Gruppen
       	junkAdapter.setJunkGroups(JunkFilter.collectCacheGroups(this, junkItems), JunkFilter.collectGroupsOfType(1, junkItems),
				JunkFilter.collectGroupsOfType(2, junkItems), 
				JunkFilter.collectFilteredGroups(this, junkItems, sizeThreshold(sizeSpinner.getSelectedItemPosition()), 
						musicBox.isChecked(), pictureBox.isChecked(), videoBox.isChecked(), whitelistBox.isChecked()));

        // nur sichtbare Gruppen anzeigen
        junkAdapter.setVisibleGroups(JunkFilter.collectFilteredGroups(this, junkItems, sizeThreshold(sizeSpinner.getSelectedItemPosition()), 
						musicBox.isChecked(), pictureBox.isChecked(), videoBox.isChecked(), whitelistBox.isChecked()));
       	
		// set the adapter on the list view so it can be used
		junkList.setAdapter(junkAdapter);
		
		// restore the expansion state, if possible
		restoreExpandedState();
		
		// scroll back to former position
		junkList.scrollTo(0, scrollPosition);
	}
	
	/**
	 * Maps the spinner position to a byte threshold: 0 gives 3,145,728 (3 MiB), 1 gives 5 MiB, 2
	 * gives 10 MiB, 3 gives 50 MiB, and any other position 100 MiB.
	 */
	private static int sizeThreshold(int position){
		return (position == 0) ? 3 * 1024 * 1024 : (position == 1) ? 5 * 1024 * 1024
				: (position == 2) ? 10 * 1024 * 1024 : (position == 3) ? 50 * 1024 * 1024
				: 100 * 1024 * 1024;			
	}
	
	/**
	 * Appends the decimal digits of each expanded group index to one string, e.g. groups 0 and 3
	 * give "03", and records the vertical scroll.
	 */
	private void saveExpandedState() {
		expandedGroups = "";
		for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
			if (junkList.isGroupExpanded(i)) {
				expandedGroups += i;
			}
		}
		scrollPosition = junkList.getScrollY();
	}

	// restore the expansion state
	private void restoreExpandedState() {
		// A group is expanded when its index text occurs anywhere in the saved string; from API 14
		// the animated overload is used.
		for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
			if (expandedGroups.contains(String.valueOf(i))) {		

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					junkList.expandGroup(i, true);
				} else {
					junkList.expandGroup(i);
				}
			}
		}
	}
	
	/**
	 * Startet die Suche der Dateien 
	 */
	final void startScan() {
		// Each call replaces the static task reference with a new ScanTask for this activity.
		junkScanTask = new ScanTask(this);
        junkScanTask.execute();
	}
}
