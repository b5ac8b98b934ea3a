/*
 * Shows and stores the one-click clean-up settings: three flags (clean cache, end apps, use
 * whitelist) and the list of whitelisted packages. onResume reloads both from WhitelistStore each
 * time and binds them to the views. onPause compares the views with what was loaded and writes
 * back only what differs. whitelistPrefs, whitelistPackages and the adapter set in onResume are
 * read in onPause, so the two calls depend on running in that order. The add button opens the app
 * picker through WhitelistAddButtonListener.
 */
package com.lorvono.master.actions.oneclicksettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.HashMap;

public class OneClickCleanUpSettingsActivity extends Activity {

    private CheckBox cleanCacheCheckBox;
    private CheckBox endAppsCheckBox;
    private CheckBox whitelistCheckBox;
    private ListView whitelistView;
    private Button addAppsButton;
    private WhitelistStore whitelistPrefs;
    /**
     * Set in onResume and read by WhitelistAddButtonListener.
     */
    Context context;
    private ArrayList<String> whitelistPackages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove headline
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_click_clean_up_settings);
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.purple_dark));

        // Loaded on every resume rather than once, so values saved while another screen was in
        // front appear here.
        whitelistPrefs = new WhitelistStore();
        //Load stored settings
        whitelistPrefs.load(this);
        //Set context
        context = this;
        //Get whitelisted apps
        whitelistPackages = WhitelistStore.getWhitelist(context);
        //Find Views by id
        cleanCacheCheckBox = (CheckBox)findViewById(R.id.cbCleanCache);
        endAppsCheckBox = (CheckBox)findViewById(R.id.cbEndApps);
        whitelistCheckBox = (CheckBox)findViewById(R.id.cbUseWhitelist);
        whitelistView = (ListView)findViewById(R.id.lvWhitelist);
        addAppsButton = (Button)findViewById(R.id.btnAddMoreApps);

        cleanCacheCheckBox.setChecked(whitelistPrefs.isCleanCacheEnabled());
        endAppsCheckBox.setChecked(whitelistPrefs.isEndAppsEnabled());
        whitelistCheckBox.setChecked(whitelistPrefs.isWhitelistEnabled());
        addAppsButton.setOnClickListener(new WhitelistAddButtonListener(this));
        whitelistView.setAdapter(new WhitelistAdapter(context, whitelistPackages));

        // The empty-list text is shown only when the whitelist has no entries.
        if(whitelistView.getAdapter().getCount() > 0) findViewById(R.id.tvEmptyList).setVisibility(View.GONE);
        else findViewById(R.id.tvEmptyList).setVisibility(View.VISIBLE);

        ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);
    }

    @Override
    public void onPause() {
        // Writes storage only if at least one checkbox differs from the value loaded in onResume.
        if(cleanCacheCheckBox.isChecked() != whitelistPrefs.isCleanCacheEnabled()
                || endAppsCheckBox.isChecked() != whitelistPrefs.isEndAppsEnabled()
                || whitelistCheckBox.isChecked() != whitelistPrefs.isWhitelistEnabled()) {
            //Something changed, so save it
            whitelistPrefs.setCleanCacheEnabled(cleanCacheCheckBox.isChecked());
            whitelistPrefs.setEndAppsEnabled(endAppsCheckBox.isChecked());
            whitelistPrefs.setWhitelistEnabled(whitelistCheckBox.isChecked());
            whitelistPrefs.save(context);
        }
        // Skipped entirely unless a toggle was clicked, so an untouched list is never rewritten.
        if(((WhitelistAdapter)whitelistView.getAdapter()).isWhitelistChanged()) {
            HashMap<String, Boolean> checkStates = ((WhitelistAdapter)whitelistView.getAdapter()).getCheckedStates();
            ArrayList<String> newWhitelist = new ArrayList<>();
            // The new list keeps the stored order and holds only packages already in it. For
            // example, [a, b, c] with states {a: true, b: false} gives [a, c], since c has no
            // state.
            for(String pck : whitelistPackages) {
                //Keep the apps not toggled off, also those whose rows were never drawn
                if (checkStates.get(pck) == null || checkStates.get(pck)) {
                    Log.d("PO (OCCUSA)", "!= null " + pck);
                    newWhitelist.add(pck);
                }
            }
            //Re-write whitelist
            WhitelistStore.saveWhitelist(newWhitelist, context);
        }
        super.onPause();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
