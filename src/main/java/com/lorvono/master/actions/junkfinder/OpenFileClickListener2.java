/*
 * Opens the chosen file in another app with an ACTION_VIEW intent, then closes the options dialog.
 */
package com.lorvono.master.actions.junkfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorvono.master.R;

import java.io.File;

final class OpenFileClickListener2 implements View.OnClickListener
{
    final JunkAdapter adapter;
    final JunkItem childItem;
    final FileActionDialog dialog;

    OpenFileClickListener2(JunkAdapter adapter, JunkItem item, FileActionDialog fileActionDialog)
    {
        this.adapter = adapter;
        childItem = item;
        dialog = fileActionDialog;
    }

    @Override
    public final void onClick(View arg0)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(childItem.getPath());
            // The extension is the text after the last dot; "report.pdf" gives "pdf". For a name
            // with no dot, lastIndexOf returns -1, so the whole name, such as "README", is looked
            // up. An unknown extension returns a null type, which is passed on as is.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
            intent.setDataAndType(Uri.fromFile(file), type);
            adapter.context.startActivity(intent);
        }catch(Exception e){
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
        }
        // The dialog closes whether or not the open succeeded.
        dialog.cancel();
    }
}
