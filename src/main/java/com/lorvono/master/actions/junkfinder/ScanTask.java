/*
 * Runs the junk scan in the background and reports progress in the activity's progress text. The
 * sequence is onPreExecute, which shows the progress views; then doInBackground, which fills
 * activity.junkItems; then onProgressUpdate for each reportProgress call; and finally
 * onPostExecute, which hides the bar, refreshes the list and shows the results.
 */
package com.lorvono.master.actions.junkfinder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.R;

public final class ScanTask extends AsyncTask
{
    final JunkFinderActivity activity;
    TextView progressText;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // This runs off the UI thread. Passing this lets JunkFilter.scan call reportProgress. The
        // result goes into activity.junkItems instead of being returned.
        activity.junkItems = JunkFilter.scan(activity, activity.installedPackages, JunkFinderActivity.getSelectedStoragePaths(activity), this);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshList();
        JunkFinderActivity.showResults(activity);
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
        ScanProgress ascanprogress[] = (ScanProgress[])aobj;
        super.onProgressUpdate(ascanprogress);
        // For example, scannedCount 120 and foundCount 3 give "120 " plus files_scanned, a
        // newline, then "3 " plus files_found.
        if (ascanprogress[0].state == 0)
        {
            TextView textview = progressText;
            StringBuilder stringbuilder = (new StringBuilder()).append(ascanprogress[0].scannedCount).append(" ").append(activity.getString(R.string.files_scanned)).append("\n");
            int i = ascanprogress[0].foundCount;
            textview.setText((new StringBuilder()).append(stringbuilder.append(i).append(" ").append(activity.getString(R.string.files_found)).toString()).toString());
        } else
        {
            progressText.setText(activity.getString(R.string.almost_done));
        }
    }

    public ScanTask(JunkFinderActivity junkfinderactivity)
    {
        activity = junkfinderactivity;
        // progressText is looked up here, so the task must be built after the activity has set its
        // layout.
        progressText = (TextView)junkfinderactivity.findViewById(R.id.tvProgressUpdate);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
    }

    public final void reportProgress(ScanProgress scanprogress)
    {
        // publishProgress hands the snapshot to onProgressUpdate on the UI thread. Index 0 is the
        // only element that method reads.
        publishProgress(new ScanProgress[] {
            scanprogress
        });
    }
}
