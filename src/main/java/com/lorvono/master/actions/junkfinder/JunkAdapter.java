package com.lorvono.master.actions.junkfinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import java.util.HashMap;
import java.util.HashSet;

/**
 * Expandable list of junk groups whose children are each group's JunkItems. checkedItems may hold
 * both whole groups and single items.
 */
public final class JunkAdapter extends BaseExpandableListAdapter
{
    JunkFinderActivity activity;
    Context context;
    ExpandableListView listView;
    TextView summaryView;
    ArrayList<Object> checkedItems = new ArrayList<>();
    // the items of the filtered group; a single-file delete removes its file from it
    ArrayList<JunkItem> junkEntries = new ArrayList<>();
    int scrollOffset;
    private HashMap<String, Drawable> iconCache;
    private ArrayList<JunkGroup> groups = new ArrayList<>();

    public JunkAdapter(JunkFinderActivity activity, ExpandableListView view, HashMap<String, Drawable> icons, TextView t) {
        this.activity = activity;
        this.context = activity;
        this.listView = view;
        this.iconCache = icons;
        this.summaryView = t;
        this.scrollOffset = JunkFinderActivity.scrollPosition;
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
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.junk_finder_file_item, null);
        // The listener keeps isExpanded as it was at bind time, and the later toggle acts on that
        // value.
        goToView.setOnClickListener(new GroupClickListener(this, isExpanded, parent, groupPosition));
        // Empty groups stay in the list, so the group positions never shift.
        final JunkGroup junkGroup = groups.get(groupPosition);
        ImageView ivIcon = (ImageView) goToView.findViewById(R.id.ivIcon);
        CheckBox chkFile = (CheckBox) goToView.findViewById(R.id.chkboxFile);
        TextView fileInfo = (TextView) goToView.findViewById(R.id.tvFileInfos);
        TextView fileName = (TextView) goToView.findViewById(R.id.tvFileName);
        TextView itemMB = (TextView) goToView.findViewById(R.id.tvItemMbInfo);
        View la = goToView.findViewById(R.id.reLa);
        la.setBackgroundColor(context.getResources().getColor(R.color.white));
        fileName.setText(junkGroup.getName());
        chkFile.setChecked(junkGroup.isChecked());
        fileInfo.setText(junkGroup.getItems().size() + " " + context.getString(R.string.files));
        itemMB.setText(AppListFilter.formatJunkFilesSize(junkGroup.getItems()));
        // Groups have no icon of their own and show the help drawable.
        ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_help));
        // Attached after setChecked so that binding the stored state does not fire the
        // listener.
        chkFile.setOnCheckedChangeListener(new GroupCheckListener(this, junkGroup));
        showCheckedSize();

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
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.junk_finder_file_item, null);

        final JunkItem childItem = (JunkItem) getChild(i, j);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
        CheckBox chkFileBox = (CheckBox) v.findViewById(R.id.chkboxFile);
        TextView tvFileInfos = (TextView) v.findViewById(R.id.tvFileInfos);
        TextView tvItemMB = (TextView) v.findViewById(R.id.tvItemMbInfo);
        TextView ivFileName = (TextView) v.findViewById(R.id.tvFileName);
        // Cache files show their app's icon; other files have no package and no icon.
        ivIcon.setImageDrawable(iconCache.get(childItem.getPackageName()));
        ivFileName.setText(childItem.getName());
        tvFileInfos.setText(childItem.getPath());
        tvItemMB.setText(StorageUtils.formatSize(childItem.getSize()));
        // New rows start unchecked, so only the checked case needs setting.
        if (checkedItems.contains(childItem)) {
            chkFileBox.setChecked(true);
        }
        // i is the group position; the dialog actions use it to find this item's group.
        v.setOnLongClickListener(new JunkItemLongClickListener(this, childItem, i, parentview));
        // Attached after the initial check state is set, for the same reason as for group
        // rows.
        chkFileBox.setOnCheckedChangeListener(new JunkCheckChangeListener(this, childItem, i));
        showCheckedSize();

        return v;

    }

    /**
     * An item deleted from one group can still sit in another (a big .apk file is in groups 2
     * and 3), so deleted items are dropped here, when the list counts the rows of a group.
     */
    @Override
    public final int getChildrenCount(int i) {
        ArrayList<JunkItem> items = groups.get(i).getItems();
        for (int j = items.size() - 1; j >= 0; j--) {
            if (items.get(j).isDeleted()) {
                items.remove(j);
            }
        }
        return items.size();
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
     * The groups in this fixed order; JunkCheckChangeListener relies on groups 2 and 3.
     */
    final void setJunkGroups(JunkGroup cache, JunkGroup temp, JunkGroup apk, JunkGroup big) {
        groups = new ArrayList<>();
        groups.add(cache);
        groups.add(temp);
        groups.add(apk);
        groups.add(big);
    }

    /**
     * The group the size and show options decide.
     */
    final void setVisibleGroups(JunkGroup filtered) {
        junkEntries = filtered.getItems();
    }

    final ArrayList<Object> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Shows the size of the checked files, or hides the text when nothing is checked. Rows call
     * this when bound, so it follows every change the row listeners redraw the list for.
     */
    private void showCheckedSize() {
        long size = 0;
        // An item checked in two groups is counted once; groups have no path.
        for (Object item : new HashSet<>(checkedItems)) {
            if (((JunkItem) item).getPath() != null) {
                size += ((JunkItem) item).getSize();
            }
        }
        summaryView.setText(context.getString(R.string.checked_files) + ": " + StorageUtils.formatSize(size));
        summaryView.setVisibility(checkedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * show() comes first because the dialog's buttons are looked up in onCreate, which runs on the
     * first show; before that the getters return null.
     */
    final void showItemOptions(JunkItem child, int position) {
        FileActionDialog dialog = new FileActionDialog(context);
        dialog.show();

        Button deleteFile = dialog.getDeleteButton();
        deleteFile.setOnClickListener(new JunkDeleteClickListener(this, child, position, dialog));
        Button checkFolder = dialog.getCheckAllFolderButton();
        checkFolder.setOnClickListener(new SameFolderClickListener(this, child, position, dialog));
        Button openFile = dialog.getOpenWithButton();
        openFile.setOnClickListener(new OpenFileClickListener(this, child, dialog));
        Button selectSameFiles = dialog.getCheckSameButton();
        selectSameFiles.setOnClickListener(new SameExtensionClickListener(this, child, position, dialog));
    }
}
