/*
 * Responds to a child checkbox in the junk list by recording the item's new state, adding it to or
 * removing it from adapter.checkedItems, and then adjusting the flag of the group at groupIndex to
 * match. Checking an item checks its group only when every item of that group is checked, and
 * unchecking one clears a checked group. Names containing ".apk" in groups 2 and 3 are linked, so
 * unchecking one also clears the other group's flag. Every change ends with the list view being
 * redrawn.
 */
package com.lorvono.master.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

/**
 * Keeps an item's checkbox, its group's checkbox and adapter.checkedItems in step when a child
 * checkbox toggles. groupIndex is the position passed to adapter.getGroup.
 */
final class JunkCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final JunkAdapter adapter;
    final JunkItem item;
    final int groupIndex;

    JunkCheckChangeListener(JunkAdapter adapter, JunkItem item, int groupIndex) {
        this.adapter = adapter;
        this.item = item;
        this.groupIndex = groupIndex;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        JunkGroup group;
        boolean allChecked;
        Iterator iterator;
        JunkItem child;
        // Set before the group scan so that this item already counts as checked when its siblings
        // are tested.
        item.setChecked(isChecked);
        if (isChecked) {
            adapter.checkedItems.add(item);
            group = (JunkGroup) adapter.getGroup(groupIndex);
            if (!group.isChecked()) {
                allChecked = true;
                iterator = group.getItems().iterator();

                // Check the group once every item in it is checked
                while (true) {
                    // The loop stops at the first unchecked child with allChecked false; if the
                    // iterator runs out, allChecked stays true. For example, items A and B with B
                    // unchecked leave the group unchecked, while an empty item list checks the
                    // group.
                    if (iterator.hasNext()) {
                        child = (JunkItem) iterator.next();
                        if (child.isChecked()) {
                            continue;
                        }

                        allChecked = false;
                    }

                    if (allChecked) {
                        adapter.checkedItems.add(group);
                        group.setChecked(true);
                    }
                    break;
                }
            }
        } else {
            adapter.checkedItems.remove(item);
            group = (JunkGroup) adapter.getGroup(groupIndex);
            // A checked group is always cleared here, because setChecked(false) and the removal
            // below run after the loop however it ends.
            if (group.isChecked()) {
                iterator = group.getItems().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    child = (JunkItem) iterator.next();
                    if (!child.isChecked()) {
                        break;
                    }
                }

                group.setChecked(false);
                adapter.checkedItems.remove(group);
            }

            // A name containing ".apk" unchecked in group 3 also clears the check on group 2, and
            // the reverse below. Only the group flag and its checkedItems entry change; the
            // other group's items keep their state.
            if (item.getName().contains(".apk") && groupIndex == 3) {
                group = (JunkGroup) adapter.getGroup(2);
                if (group.isChecked()) {
                    iterator = group.getItems().iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        child = (JunkItem) iterator.next();
                        if (!child.isChecked()) {
                            break;
                        }
                    }

                    group.setChecked(false);
                    adapter.checkedItems.remove(group);
                }
            } else if (item.getName().contains(".apk") && groupIndex == 2) {
                group = (JunkGroup) adapter.getGroup(3);
                if (group.isChecked()) {
                    iterator = group.getItems().iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        child = (JunkItem) iterator.next();
                        if (!child.isChecked()) {
                            break;
                        }
                    }

                    group.setChecked(false);
                    adapter.checkedItems.remove(group);
                }
            }
        }

        // Redraws the visible rows so both the item and the group checkboxes show the flags set
        // above.
        adapter.listView.invalidateViews();
    }
}
