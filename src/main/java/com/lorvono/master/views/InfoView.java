/*
 * Draws a round percentage gauge: a grey disc, a white disc inside it that leaves a grey rim, and
 * a light-grey pie slice that starts at twelve o'clock and sweeps clockwise by the set percentage.
 * reset sizes the three drawn rectangles from the view's height and makes the view square by
 * setting its width to that height. onSizeChanged schedules reset, and setPercent changes only the
 * sweep and redraws.
 */
package com.lorvono.master.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.R;
import com.lorvono.master.utils.RootUtils;

public final class InfoView extends View {
    private int sweepAngle;
    private Context context;
    private int ringWidth;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint innerPaint;
    private RectF outerRect;
    private RectF boundsRect;
    private RectF innerRect;
    private RectF progressRect;

    /**
     * Example with 4 dp as 8 px, 3 dp as 6 px and a height of 100: outerRect spans 4 to 96,
     * innerRect 8 to 92 and progressRect 14 to 86, which leaves a 6-pixel white gap around the
     * slice.
     */
    public final void reset() {
        this.ringWidth = (int) RootUtils.dpToPx(this.context, 4);
        int gap = (int) RootUtils.dpToPx(this.context, 3);
        int height = getHeight();
        this.boundsRect.set(0.0f, 0.0f, (float) height, (float) height);
        this.innerRect.set((float) this.ringWidth, (float) this.ringWidth, (float) (height - this.ringWidth), (float) (height - this.ringWidth));
        this.outerRect.set((float) (this.ringWidth / 2), (float) (this.ringWidth / 2), (float) (height - (this.ringWidth / 2)), (float) (height - (this.ringWidth / 2)));
        this.progressRect.set((float) (this.ringWidth + gap), (float) (this.ringWidth + gap), (float) ((height - this.ringWidth) - gap), (float) ((height - this.ringWidth) - gap));
        // Setting the width to the height requests a new layout, which can call onSizeChanged and
        // post reset again.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getHeight();
        setLayoutParams(layoutParams);
        this.progressPaint.setAntiAlias(true);
        this.backgroundPaint.setAntiAlias(true);
        this.innerPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.context.getResources().getColor(R.color.grey_light));
        this.backgroundPaint.setColor(this.context.getResources().getColor(R.color.bg_grey));
        this.innerPaint.setColor(Color.WHITE);
    }

    // reset() may run before layout gives the view its height; it runs again once the size is set.
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        post(this::reset);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawArc(this.outerRect, 0.0f, 360.0f, true, this.backgroundPaint);
        canvas.drawArc(this.innerRect, 0.0f, 360.0f, true, this.innerPaint);
        canvas.drawArc(this.progressRect, -90.0f, (float) this.sweepAngle, true, this.progressPaint);
    }

    public final void setPercent(int percent) {
        // Each percent is 3.6 degrees, truncated: 25 gives 90 and 33 gives 118; values over 100
        // are not clamped.
        this.sweepAngle = (int) (3.6d * ((double) percent));
        invalidate();
    }

    public InfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.backgroundPaint = new Paint();
        this.progressPaint = new Paint();
        this.innerPaint = new Paint();
        this.outerRect = new RectF();
        this.boundsRect = new RectF();
        this.innerRect = new RectF();
        this.progressRect = new RectF();
    }
}
