/*
 * An ExpandableListView whose height is not capped by its parent: onMeasure keeps the given width
 * but passes an AT_MOST height spec with a large limit, so the list measures tall enough to hold
 * all of its rows.
 */
package com.lorvono.master.actions.junkfinder;

import android.content.Context;
import android.widget.ExpandableListView;

public final class ExpandedListView extends ExpandableListView{
	public ExpandedListView(Context context) {
		super(context);
	}	
	
	/** 
     * Calculate the height needed to display all the views
     */
	@Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		final int expandSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }	
}
