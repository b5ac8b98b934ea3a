package com.lorvono.master.actions.junkfinder;

import java.util.ArrayList;

/**
 * A titled list of junk items, shown as one group row of the list.
 */
public final class JunkGroup extends JunkItem
{
    private final ArrayList<JunkItem> items = new ArrayList<>();
    private int checkedCount = 0;

    JunkGroup(String name)
    {
        super(null, name, 0, 0, null);
    }

    public ArrayList<JunkItem> getItems()
    {
        return items;
    }

    public int getCheckedCount()
    {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount)
    {
        this.checkedCount = checkedCount;
    }
}
