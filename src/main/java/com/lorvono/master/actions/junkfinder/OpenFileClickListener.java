package com.lorvono.master.actions.junkfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorvono.master.R;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener{
	final JunkAdapter adapter;
	final JunkItem item;
	final FileActionDialog dialog;

	OpenFileClickListener(JunkAdapter adapter, JunkItem junkItem, FileActionDialog dialog) {
		this.adapter = adapter;
		this.item = junkItem;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// mime type lookup by file extension
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The extension is everything after the last dot, so "com.app.apk" looks up "apk". A name
		// with no dot uses the whole name, and an unknown type gives a null MIME type.
		Intent intent;
		
		try{
			intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(item.getPath());
			
			intent.setDataAndType(Uri.fromFile(file), mime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1)));
			adapter.activity.startActivity(intent);
		}
		catch(Exception e){
			// Any failure, including no app able to open the file, ends in this toast. The dialog
			// closes either way.
			Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
		}
		
		dialog.cancel();
	}
}
