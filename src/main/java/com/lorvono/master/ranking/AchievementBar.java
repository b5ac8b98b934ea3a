/*
 * Relative layout built from XML attributes, holding a progress value that starts at zero.
 */
package com.lorvono.master.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AchievementBar extends RelativeLayout
{
    private int progress;

    public AchievementBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.progress = 0;
    }
}
