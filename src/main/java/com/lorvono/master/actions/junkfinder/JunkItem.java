package com.lorvono.master.actions.junkfinder;

/**
 * One file found by the scan. Groups extend this class, so checked lists can hold both; a group's
 * path is null.
 */
public class JunkItem
{
    private final String path;
    private final String name;
    private final long size;
    private final int type;
    private final String packageName;
    private boolean checked = false;
    private boolean deleted = false;

    /**
     * type is one of JunkFilter's TYPE_ values; packageName is set only for files in an app's
     * cache folder.
     */
    JunkItem(String path, String name, long size, int type, String packageName)
    {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = type;
        this.packageName = packageName;
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public int getType()
    {
        return type;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    // Deleted items are left out when the groups are built again.
    public void markDeleted()
    {
        deleted = true;
    }
}
