/*
 * Shares the achievement picture from the dialog. The AchievementView bitmap is PNG-encoded in
 * memory, written to a temp file in the external cache directory, and sent through a chooser with
 * its file URI, a localized subject and text that ends with the store link. The dialog is
 * cancelled after every tap: when sharing started, when the bitmap was null, or when writing
 * failed.
 */
package com.lorvono.master.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.ViewAnimations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ShareClickListener implements View.OnClickListener {
    final ShareAchievementDialog dialog;
    final Context context;

    ShareClickListener(ShareAchievementDialog dialog, Context activity) {
        this.dialog = dialog;
        this.context = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(this.context, view, true);
        Bitmap bitmap = dialog.shareView.getBitmap();
        Intent intent = new Intent("android.intent.action.SEND");
        new WhitelistStore().load(this.context);
        // A null bitmap skips sharing entirely, with no message to the user.
        if (bitmap != null) {
            intent.setType("image/png");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            try {
                // createTempFile adds a random part between prefix and suffix, so each share
                // writes a new file. If the cache directory is null, the default temp directory is
                // used.
                File tempFile = File.createTempFile("ash_do_shared", ".png", this.context.getExternalCacheDir());
                FileOutputStream fos = new FileOutputStream(tempFile);
                fos.write(bytes.toByteArray());
                fos.close();
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + tempFile.toString()));
                intent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.see_what_i_have_done));
                intent.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.can_you_do_better) + " " + this.context.getString(R.string.get_droid_optimizer) + ": https://play.google.com/store/apps/details?id=com.lorvono.master");
                this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.share)));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.context, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
        this.dialog.cancel();
    }
}
