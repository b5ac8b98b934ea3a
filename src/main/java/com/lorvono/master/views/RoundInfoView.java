/*
 * Draws a progress ring through a square off-screen bitmap and animates its value text and
 * colours. animateRing must run first: it fixes the arc rectangles and creates the paints and
 * bitmap, and until then onDraw draws nothing of its own. Each onDraw clears the buffer, draws the
 * progress arc and an optional extra arc, erases the inner disc so only a ring remains, and copies
 * the buffer to the view. setPercent reads the current number from a TextView and schedules a
 * TextAnimationStep. applyProgressColor passes a value and limit on to a ColoredBackgroundView,
 * and applyTheme recolours the ring and squares the view and its parent.
 */
package com.lorvono.master.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.StorageUtils;

public final class RoundInfoView extends View {
    private Context context;
    double animTime;
    private Bitmap bitmap;
    private Canvas bufferCanvas;
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint clearPaint;
    private RectF outerRect;
    private RectF innerRect;
    int lastValue;
    int animDelay;
    private int startAngle;
    int sweepAngle;
    private float bitmapSize;
    int extraSweep;
    public int colorType;
    /**
     * Always at least 1, because setPercent stores non-positive percents as 1.
     */
    private int maxPercent;
    private boolean animating;
    /**
     * Threshold set by setRingLevel that applyProgressColor uses as the colour limit.
     */
    private int colorProgress;
    int useCelsius;
    private StringBuilder textBuffer;
    /**
     * Set when animateRing received a non-positive diameter and fell back to 200.
     */
    private boolean defaultSized;

    public RoundInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        progressPaint = new Paint();
        clearPaint = new Paint();
        outerRect = new RectF();
        innerRect = new RectF();
    }

    public final void animateRing(int diameter, int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;

        // Initialize RectF для различных колец
        float margin = RootUtils.dpToPx(context, 12);
        float innerMargin = RootUtils.dpToPx(context, 13);
        // Both rectangles come from the diameter as passed in, before the fallback below;
        // innerRect is 1 dp smaller on each side than outerRect.
        outerRect.set(margin, margin, diameter - margin, diameter - margin);
        innerRect.set(innerMargin, innerMargin, diameter - innerMargin, diameter - innerMargin);

        // Initialize Paint'ов для внутреннего и внешнего кольца
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(RootUtils.dpToPx(context, 10));
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(context.getResources().getColor(R.color.white_tt));
        progressPaint.setStrokeWidth(RootUtils.dpToPx(context, 6));
        progressPaint.setStyle(Paint.Style.STROKE);

        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setAlpha(255);
        // The CLEAR transfer mode makes this paint erase pixels to transparent wherever it draws,
        // whatever its colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //Инициализируем буффер
        if (diameter <= 0) {
            defaultSized = true;
            diameter = 200;
        }
        bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        bufferCanvas = new Canvas();
        bufferCanvas.setBitmap(bitmap);

        //Вспомогательные данные для отрисовки
        bitmapSize = diameter;
    }


    @Override
    protected final void onDraw(Canvas canvas) {
        if (bufferCanvas != null) {
            // Очищаем буфер.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Рисуем кольцо
            bufferCanvas.drawArc(outerRect, startAngle, sweepAngle, true, progressPaint);
            // The extra arc is drawn in the white ring paint over the progress arc, from the same
            // start angle.
            if (extraSweep > 0) {
                bufferCanvas.drawArc(outerRect, startAngle, extraSweep, true, ringPaint);
            }
            // Erasing the whole disc inside innerRect removes the lines to the centre that
            // useCenter draws, leaving only the outer band of the strokes.
            bufferCanvas.drawArc(innerRect, 0, 360, true, clearPaint);

            // The bitmap is copied unscaled at the view's origin, so it shows in full only when
            // the view is at least diameter pixels across.
            canvas.drawBitmap(bitmap, 0, 0, ringPaint);
        }
        super.onDraw(canvas);
    }

    public final void setPercent(int percent, TextView textView, View view) {
        useCelsius = 0;
        if (percent > 0) {
            maxPercent = percent;
        } else maxPercent = 1;

        // Текущее значение берём из текста, например "42%"
        CharSequence text = textView.getText();
        textBuffer = new StringBuilder(text.length());
        textBuffer.append(text);
        String temp = textBuffer.toString();
        int curValue = 0;
        // A three-character text yields its first two characters as the number, and other lengths
        // keep 0; Integer.parseInt throws NumberFormatException if those characters are not
        // digits.
        if (temp.length() == 3) {
            curValue = Integer.parseInt(temp.substring(0, 2));
        } else if (temp.length() == 4) {
            if (!temp.contains("")) {
                curValue = Integer.parseInt(temp.substring(0, 0));
            }
        }
        // The animation runs from the parsed value to the new percent and starts after 100 ms.
        postAnimation(textView, curValue, percent, 100, view);
        invalidate();
    }

    /**
     * Posts one TextAnimationStep on a Handler bound to the calling thread's Looper, so the caller
     * must be on a thread that has one, such as the UI thread.
     */
    final void postAnimation(TextView textView, int value, int target, int delay, View view) {
        if (!this.animating) {
            this.animating = true;
            new Handler().postDelayed(new TextAnimationStep(this, value, textView, view, target), delay);
            this.animating = false;
        }
    }

    /**
     * view must be a ColoredBackgroundView.
     */
    public final void applyProgressColor(int progress, View view) {
        // A threshold of 90 or more passes limit 100, which ColoredBackgroundView does not rescale.
        if (90 - this.colorProgress <= 0) {
            ((ColoredBackgroundView) view).updateColor(progress, 100);
        } else {
            ((ColoredBackgroundView) view).updateColor(progress, this.colorProgress);
        }
    }

    /**
     * Worked example: with threshold 60, applyProgressColor(45, view) calls updateColor(45, 60),
     * which ColoredBackgroundView stretches to 45 * 100 / 65 = 69; with threshold 90 it calls
     * updateColor(45, 100) and 45 stays 45.
     */
    public final void setRingLevel(int threshold) {
        this.colorProgress = threshold;
    }

    // Swings the drawn ring a quarter turn into place around its centre.
    public final void startArcAnimation() {
        // bitmapSize is 0 until animateRing has run, which puts the pivot at the view's top-left
        // corner.
        RotateAnimation rotate = new RotateAnimation(-90, 0, bitmapSize / 2, bitmapSize / 2);
        rotate.setDuration(600);
        startAnimation(rotate);
    }

    /**
     * Needs animateRing to have run, since ringPaint is created there, and needs a RelativeLayout
     * parent; both the view and that parent are made as wide as the view is tall.
     */
    public final void applyTheme() {
        this.ringPaint.setColor(getResources().getColor(R.color.sebi_red));
        this.progressPaint.setColor(getResources().getColor(R.color.bg_blue));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getHeight();
        setLayoutParams(layoutParams);
        RelativeLayout relativeLayout = (RelativeLayout) getParent();
        ViewGroup.LayoutParams parentParams = relativeLayout.getLayoutParams();
        parentParams.width = getHeight();
        relativeLayout.setLayoutParams(parentParams);
    }

    /**
     * Formats both byte counts with StorageUtils.formatSize and writes them into the two
     * TextViews, using no view state.
     */
    public static void showFreeAndTotal(TextView freeView, TextView totalView, long freeBytes, long totalBytes) {
        String freeText = StorageUtils.formatSize(freeBytes);
        String totalText = StorageUtils.formatSize(totalBytes);
        freeView.setText(freeText);
        totalView.setText(totalText);
    }
}
