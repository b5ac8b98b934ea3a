package com.lorvono.master.actions.junkfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppListFilter;
import com.lorvono.master.utils.StorageUtils;

import java.util.ArrayList;

/**
 * Expandable list of junk groups whose children are each group's JunkItems. checkedItems may hold
 * both whole groups and single items.
 */
public final class JunkFileAdapter extends BaseExpandableListAdapter
{
    Context context;
    ExpandableListView listView;
    TextView summaryView;
    ArrayList<Object> checkedItems = new ArrayList<>();
    private ArrayList<JunkGroup> groups = new ArrayList<>();
    private JunkGroup selectedGroup;

    public JunkFileAdapter(Context context, ExpandableListView view, ArrayList<Object> checked, JunkGroup g, TextView t) {
        this.context = context;
        // Keeps a reference to the caller's list, so checks made through the listeners are seen by
        // the caller too.
        this.checkedItems = checked;
        this.listView = view;
        this.selectedGroup = g;
        this.summaryView = t;
    }

    @Override
    public final Object getChild(int i, int j) {
        return ((JunkGroup)groups.get(i)).getItems().get(j);
    }

    @Override
    public final long getChildId(int i, int j) {
        // Child ids are simply the child's position within its group.
        return j;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no listener or
        // check state carries over from another row.
        View goToView = ((LayoutInflater) this.context.getSystemService(
                "layout_inflater")).inflate(R.layout.junk_finder_file_item, null);
        // The listener keeps isExpanded as it was at bind time, and the later toggle acts on that
        // value.
        goToView.setOnClickListener(new GroupClickListener(this, isExpanded, parent, groupPosition));
        // Groups can be removed below, so a requested position may already be past the end.
        if(groups.size() > groupPosition) {
            final JunkGroup junkGroup = groups.get(groupPosition);
            // Deleted or empty groups are dropped from the list during binding and the list is
            // redrawn; the returned row stays unfilled.
            if(!junkGroup.isDeleted() && junkGroup.getItems().size() > 0) {
                ImageView ivIcon = (ImageView) goToView.findViewById(R.id.ivIcon);
                CheckBox chkFile = (CheckBox) goToView.findViewById(R.id.chkboxFile);
                TextView fileInfo = (TextView) goToView.findViewById(R.id.tvFileInfos);
                TextView fileName = (TextView) goToView.findViewById(R.id.tvFileName);
                TextView itemMB = (TextView) goToView.findViewById(R.id.tvItemMbInfo);
                View la = goToView.findViewById(R.id.reLa);
                la.setBackgroundColor(context.getResources().getColor(R.color.white));
                fileName.setText(junkGroup.getName());
                chkFile.setChecked(junkGroup.isChecked());
                if(junkGroup.getItems() != null) {
                    fileInfo.setText(junkGroup.getItems().size() + " " + context.getString(R.string.files));
                    itemMB.setText(AppListFilter.formatJunkFilesSize(junkGroup.getItems()));
                    // Groups without an icon show the help drawable.
                    if(junkGroup.getIcon() == null) {
                        ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_help));
                    } else {
                        ivIcon.setImageDrawable(junkGroup.getIcon());
                    }
                }
                // Attached after setChecked so that binding the stored state does not fire the
                // listener.
                chkFile.setOnCheckedChangeListener(new GroupCheckListener(this, junkGroup));
            }else{
                groups.remove(junkGroup);
                listView.invalidateViews();
            }
        }

        return goToView;
    }

    @Override
    public final boolean isChildSelectable(int i, int j) {
        return true;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup parentview) {
        View v = ((LayoutInflater) this.context.getSystemService(
                "layout_inflater")).inflate(R.layout.junk_finder_file_item, null);

        // Deleted items are removed from their group here, and an empty row is returned for them.
        final JunkItem childItem = (JunkItem) getChild(i, j);
        if (childItem.isDeleted()) {
            ((JunkGroup) getGroup(i)).getItems().remove(childItem);
        } else {
            v.findViewById(R.id.ivIcon);
            CheckBox chkFileBox = (CheckBox) v.findViewById(R.id.chkboxFile);
            TextView tvFileInfos = (TextView) v.findViewById(R.id.tvFileInfos);
            TextView tvItemMB = (TextView) v.findViewById(R.id.tvItemMbInfo);
            TextView ivFileName = (TextView) v.findViewById(R.id.tvFileName);
            ivFileName.setText(childItem.getName());
            tvFileInfos.setText(childItem.getPath());
            tvItemMB.setText(StorageUtils.formatSize(childItem.getSize()));
            // New rows start unchecked, so only the checked case needs setting.
            if (checkedItems.contains(childItem)) {
                chkFileBox.setChecked(true);
            }
            // i is the group position; the dialog actions use it to find this item's group.
            v.setOnLongClickListener(new ChildLongClickListener(this, childItem, i));
            // Attached after the initial check state is set, for the same reason as for group
            // rows.
            chkFileBox.setOnCheckedChangeListener(new ChildCheckListener(this, childItem, i));
        }

        return v;

    }

    @Override
    public final int getChildrenCount(int i) {
        return groups.get(i).getItems().size();
    }

    @Override
    public final Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int i) {
        return i;
    }

    /**
     * Keeps the given list itself; getGroupView removes groups from it.
     */
    public final void setGroups(ArrayList<JunkGroup> g) {
        groups = g;
    }

    /**
     * show() comes first because the dialog's buttons are looked up in onCreate, which runs on the
     * first show; before that the getters return null.
     */
    protected final void showFileActions(JunkItem child, int position) {
        FileActionDialog dialog = new FileActionDialog(context);
        dialog.show();

        Button deleteFile = dialog.getDeleteButton();
        deleteFile.setOnClickListener(new DeleteFileClickListener(this, child, position, dialog));
        Button checkFolder = dialog.getCheckAllFolderButton();
        checkFolder.setOnClickListener(new SelectSameFolderClickListener(this, child, position, dialog));
        Button openFile = dialog.getOpenWithButton();
        openFile.setOnClickListener(new OpenFileClickListener2(this, child, dialog));
        Button selectSameFiles = dialog.getCheckSameButton();
        selectSameFiles.setOnClickListener(new SelectSameTypeClickListener(this, child, position, dialog));
    }
}
