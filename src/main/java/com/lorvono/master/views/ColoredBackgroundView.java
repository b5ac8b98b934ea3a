/*
 * Turns a value measured against a limit into one opaque colour and keeps it in a Paint. It pushes
 * that colour to the hosting activity's status bar and paints it as the view background on each
 * draw.
 */
package com.lorvono.master.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

public final class ColoredBackgroundView extends View {
    private Paint paint;
    private Context context;

    public ColoredBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.paint = new Paint();
    }

    // Цвет меняется от красного через жёлтый к зелёному и дальше по мере роста значения
    public final void updateColor(int value, int limit) {
        // The limit is raised to at least the value, so a rescaled value stays below 100.
        if (limit < value) {
            limit = value;
        }
        // Limits from 1 to 95 stretch the value by 100 / (limit + 5): value 40 with limit 75
        // becomes 40 * 100 / 80 = 50. Limit 0 and limits above 95 leave it unchanged.
        if (limit != 0 && limit <= 95) {
            value = (int) (((double) value) * (100.0d / ((double) (limit + 5))));
        }
        int red;
        int green;
        int blue;
        // There are three linear bands of 33 steps each. Blue is capped at 255, which the top band
        // passes from value 93 on.
        if (value < 33) {
            // The bands start at (244, 67, 54) for value 0, (255, 193, 7) for 33 and (76, 125,
            // 120) for 66.
            red = ((int) (((double) value) * 0.34d)) + 244;
            green = ((int) (((double) value) * 3.93d)) + 67;
            blue = 54 - ((int) (((double) value) * 1.46d));
        } else if (value < 66) {
            red = 255 - ((int) (((double) (value - 33)) * 5.59d));
            green = 193 - ((int) (((double) (value - 33)) * 0.56d));
            blue = ((int) (((double) (value - 33)) * 2.28d)) + 7;
        } else {
            red = 76 - ((int) (((double) (value - 66)) * 1.34d));
            green = 125 - ((int) (((double) (value - 66)) * 0.46d));
            blue = Math.min(255, ((int) (((double) (value - 66)) * 5.09d)) + 120);
        }
        this.paint.setARGB(255, red, green, blue);
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        ViewAnimations.setStatusBarColor((Activity) this.context, this.paint.getColor());
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.paint != null) {
            setBackgroundColor(this.paint.getColor());
            super.onDraw(canvas);
        }
    }

    public final int getColor() {
        return this.paint.getColor();
    }
}
