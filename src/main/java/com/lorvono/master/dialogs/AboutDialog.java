package com.lorvono.master.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.RootUtils;

public final class AboutDialog {
    /**
     * Each call builds and shows a new dialog, then returns false in every case.
     */
    public static boolean showAboutDialog(Context activity) {
        SpannableString spannableString;
        TextView textView;
        String appName = AppBranding.getAppName(activity, AppBranding.getAppCategory(activity));
        // The message is left empty because the custom TextView set below carries all the text.
        AlertDialog.Builder dialog = DialogFactory.createBuilder(activity, activity.getString(R.string.about), "");
        dialog.setIcon(AppBranding.getIconResource(AppBranding.getAppCategory(activity)));
        spannableString = new SpannableString(
                (appName + " " + getVersionName(activity)) + "\nCopyright \u00a9 2015-2016 \nDroid Cleaner \n"
                        + activity.getString(R.string.all_rights_reserved) + "\nDeveloped by: Alex Morgan");
        textView = new TextView(activity);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        // Only the left side gets padding: 24 dp converted to pixels for this screen's density.
        textView.setPadding((int) RootUtils.dpToPx(activity, 24), 0, 0, 0);
        textView.setText(spannableString);
        // Linkify only attaches URL spans. This movement method is what makes those spans respond
        // to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setView(textView);
        dialog.setPositiveButton(R.string.close_btn_txt, new CancelClickListener());
        dialog.show();
        return false;
    }

    private static String getVersionName(Context activity) {
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for basic PackageInfo, whose versionName comes from this app's own
            // manifest.
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }
}
