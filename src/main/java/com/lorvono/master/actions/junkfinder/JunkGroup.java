package com.lorvono.master.actions.junkfinder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A titled list of junk items, shown as one group row of the list.
 */
public final class JunkGroup extends JunkItem
{
    private final Drawable icon;
    private final ArrayList<JunkItem> items = new ArrayList<>();
    private int checkedCount = 0;

    /**
     * A null icon shows the help icon.
     */
    JunkGroup(String name, Drawable icon)
    {
        super(null, name, 0, 0, null);
        this.icon = icon;
    }

    public ArrayList<JunkItem> getItems()
    {
        return items;
    }

    public Drawable getIcon()
    {
        return icon;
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
