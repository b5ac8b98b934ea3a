/*
 * Options dialog for a single file, with no title, offering four buttons: check the same type,
 * check the same folder, open with, and delete. Callers attach listeners through the getters.
 */
package com.lorvono.master.actions.junkfinder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lorvono.master.R;

public final class FileActionDialog extends Dialog
{
    private Button checkSameButton;
    private Button checkAllFolderButton;
    private Button openWithButton;
    private Button deleteButton;

    public FileActionDialog(Context context)
    {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        // Dialog.onCreate runs on the first show(), so every getter returns null until the dialog
        // has been shown. Listeners must be attached after show().
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_finder_pop_up);
        // Tapping outside the dialog cancels it, just as the action listeners' own cancel() calls
        // do.
        setCanceledOnTouchOutside(true);
        checkSameButton = (Button) findViewById(R.id.btnCheckSameFiles);
        checkAllFolderButton = (Button) findViewById(R.id.btnCheckAllFilesFromThisFolder);
        openWithButton = (Button) findViewById(R.id.btnOpenWith);
        deleteButton = (Button) findViewById(R.id.btnDeleteThisFile);

    }

    public final Button getCheckSameButton()
    {
        return checkSameButton;
    }


    public final Button getCheckAllFolderButton()
    {
        return checkAllFolderButton;
    }

    public final Button getOpenWithButton()
    {
        return openWithButton;
    }

    public final Button getDeleteButton()
    {
        return deleteButton;
    }
}
