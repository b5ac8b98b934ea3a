/*
 * Renders a scan-result summary card into an off-screen bitmap and draws that bitmap onto the view
 * through a scaling matrix. The constructor builds the title and subtitle from the ScanResult's
 * freed-memory text, closed-app count and freed-cache text. It sizes the buffer 200 pixels wide
 * and as tall as the given height, and sets up the paints and drawables. Each onDraw repaints the
 * whole card and picks one of three layouts by mode. drawWrappedText can widen the buffer and
 * shrink the scale while drawing, and getBitmap hands out whichever bitmap is current, so the
 * card's size can change after the first draw.
 */
package com.lorvono.master.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.main.closeapps.AppItemBinder;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.utils.RootUtils;

import java.util.ArrayList;

public final class AchievementView extends View {
    /**
     * Buffer width in pixels; it starts at 200 and only grows, in drawWrappedText, to fit the
     * longest text line plus its margin.
     */
    private int width;
    private Context context;
    private int heightPx;
    private Bitmap bitmap;
    private Canvas bufferCanvas;
    /**
     * Selects the card layout in onDraw: 0 and 5 share one layout, 6 adds the closed-app icon
     * grid, and any other value shows valueText and the small icon.
     */
    private int mode;
    private Paint boxPaint;
    private Paint titlePaint;
    private Paint fillPaint;
    private Paint borderPaint;
    private Paint subtitlePaint;
    private Paint bitmapPaint;
    private Matrix matrix;
    private Drawable launcherIcon;
    private Drawable castIcon;
    private Drawable iconSmall;
    private String titleText;
    private String subtitleText;
    private String valueText;
    private ScanResult appList;
    private float maxWidth;
    private float viewHeight;
    private float initialScale;
    private float scale;
    private String caption;
    /**
     * Bottom edge of the card outline, and also the basis of the buffer height once
     * drawWrappedText recreates the bitmap (bottomLimit + 20).
     */
    private int bottomLimit;

    public AchievementView(Context context, int height, int mode, float maxWidth, ScanResult appList) {
        super(context);
        this.bufferCanvas = new Canvas();
        this.mode = 0;
        this.titleText = context.getString(R.string.new_free_memory) + ": " + appList.freedMemoryText;
        this.subtitleText = appList.closedApps.size() + " " + context.getString(R.string.apps_closed) + ", "
                + context.getString(R.string.cleared_cache) + ": " + appList.freedCacheText;
        this.valueText = "1.3";
        this.width = 0;
        this.heightPx = 0;
        this.bottomLimit = 300;
        this.caption = "0";
        this.initialScale = 1.0f;
        this.maxWidth = maxWidth;
        this.viewHeight = height;
        // The target width is capped at the view height; with a height of 0 the cap makes it 0,
        // and the check below then falls back to 300.
        if (this.maxWidth > this.viewHeight) {
            this.maxWidth = this.viewHeight;
        }
        this.width = 200;
        this.heightPx = (int) this.viewHeight;
        this.context = context;
        this.appList = appList;
        this.bitmap = Bitmap.createBitmap(this.width, this.heightPx, Bitmap.Config.ARGB_8888);
        this.mode = mode;
        this.matrix = new Matrix();
        float padding = RootUtils.dpToPx(getContext(), 10);
        if (this.maxWidth == 0.0f) {
            this.maxWidth = 300.0f;
        }
        // Scale maps the 200-pixel buffer plus padding onto maxWidth; for example maxWidth 300
        // with a padding of 30 px gives 300 / 230, about 1.30.
        this.scale = this.maxWidth / (padding + ((float) this.width));
        this.matrix.setScale(this.scale, this.scale);
        this.bufferCanvas = new Canvas();
        this.bufferCanvas.setBitmap(this.bitmap);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setFilterBitmap(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        this.fillPaint.setFilterBitmap(true);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.titlePaint = new Paint();
        this.titlePaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        this.titlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        this.titlePaint.setTextSize(32.0f);
        this.titlePaint.setAntiAlias(true);
        this.subtitlePaint = new Paint();
        this.subtitlePaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        this.subtitlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        this.subtitlePaint.setTextSize(24.0f);
        this.subtitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.subtitlePaint.setAntiAlias(true);
        this.boxPaint = new Paint();
        this.boxPaint.setAntiAlias(true);
        this.boxPaint.setColor(Color.WHITE);
        this.boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.castIcon = context.getResources().getDrawable(R.drawable.mr_ic_cast_dark);
        this.launcherIcon = context.getResources().getDrawable(R.drawable.ic_launcher_2);
        this.iconSmall = context.getResources().getDrawable(R.drawable.ic_launcher_small);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            // Wrapping a new Canvas around this.bitmap on each pass keeps drawing on the current
            // bitmap even after drawWrappedText has replaced it.
            this.bufferCanvas = new Canvas(this.bitmap);
            this.bufferCanvas.drawColor(Color.WHITE);
            this.bufferCanvas.drawRoundRect(new RectF(10.0f, 10.0f, (float) (this.width - 10), 290.0f), 14.0f, 14.0f, this.boxPaint);
            // The blue header is a rounded box down to y 94; the white strip from 76 to 100 then
            // covers its lower part, so the header ends at 76 with square bottom corners.
            this.bufferCanvas.drawRoundRect(new RectF(10.0f, 10.0f, (float) (this.width - 10), 94.0f), 14.0f, 14.0f, this.fillPaint);
            this.bufferCanvas.drawRect(new RectF(10.0f, 76.0f, (float) (this.width - 10), 100.0f), this.boxPaint);
            // Mode 6 skips this outline and draws its own outline 10 pixels shorter further down.
            if (this.mode != 6) {
                this.bufferCanvas.drawRoundRect(new RectF(10.0f, 10.0f, (float) (this.width - 10), (float) this.bottomLimit), 14.0f, 14.0f, this.borderPaint);
            }
            this.castIcon.setBounds(24, 22, 280, 70);
            this.castIcon.setFilterBitmap(true);
            this.castIcon.setDither(true);
            this.castIcon.draw(this.bufferCanvas);
            if (this.mode == 0 || this.mode == 5) {
                // The launcher icon is a 120-pixel square whose right edge sits 20 pixels inside
                // the buffer's right edge, so it moves with the buffer when it widens.
                this.launcherIcon.setBounds((this.width - 10) - 130, 168, (this.width - 10) - 10, 288);
                this.launcherIcon.draw(this.bufferCanvas);
                drawWrappedText(this.titleText, 24.0f, 116.0f, this.titlePaint, this.bufferCanvas);
                drawWrappedText(this.subtitleText, 24.0f, 156.0f, this.subtitlePaint, this.bufferCanvas);
            } else if (this.mode == 6) {
                this.bufferCanvas.drawRoundRect(new RectF(10.0f, 10.0f, (float) (this.width - 10), (float) (this.bottomLimit - 10)), 14.0f, 14.0f, this.borderPaint);
                this.launcherIcon.setBounds((this.width - 10) - 130, this.bottomLimit - 140, (this.width - 10) - 10, this.bottomLimit - 20);
                this.launcherIcon.draw(this.bufferCanvas);
                drawWrappedText(this.titleText, 24.0f, 116.0f, this.titlePaint, this.bufferCanvas);
                drawWrappedText(this.subtitleText, 24.0f, 156.0f, this.subtitlePaint, this.bufferCanvas);
                drawAppIcons(this.appList, this.bufferCanvas);
            } else {
                // Other modes add valueText in the title paint and the small icon at the left,
                // below the title and subtitle.
                this.launcherIcon.setBounds((this.width - 10) - 130, 160, (this.width - 10) - 10, 280);
                this.launcherIcon.draw(this.bufferCanvas);
                drawWrappedText(this.titleText, 24.0f, 116.0f, this.titlePaint, this.bufferCanvas);
                drawWrappedText(this.subtitleText, 24.0f, 156.0f, this.subtitlePaint, this.bufferCanvas);
                drawWrappedText(this.valueText, 48.0f, 208.0f, this.titlePaint, this.bufferCanvas);
                this.iconSmall.setBounds(0, 162, 120, 282);
                this.iconSmall.draw(this.bufferCanvas);
            }
            // Only the buffer reaches the screen, scaled by the matrix; if drawWrappedText
            // replaced the bitmap during this pass, the new bitmap is the one drawn.
            canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Lays out the closed apps' icons in a grid starting at y 170, each 30 pixels square on a
     * 40-pixel pitch from x 30, with the ic_file drawable drawn over each at alpha 200. The list
     * first passes through AppItemBinder.removeDuplicateApps, and the method always returns true.
     */
    private boolean drawAppIcons(ScanResult list, Canvas canvas) {
        ArrayList<ApplicationInfo> apps = list.closedApps;
        AppItemBinder.removeDuplicateApps(apps);
        boolean rowFull = false;
        int perRow = 1;
        int top = 170;
        int column = 0;
        for (int i = 0; i < apps.size(); i++) {
            // Первая иконка, которая не помещается, задаёт число иконок в строке
            if (!rowFull && ((i * 40) + 30) + 30 > this.width - 160) {
                perRow = i + 1;
                rowFull = true;
            }
            // A new row starts at each multiple of perRow after the first, moving down 40 pixels
            // and back to column 0; when perRow is 1 this never happens and every icon stays on
            // the first row.
            if (!(i == 0 || perRow == 1 || i % perRow != 0)) {
                top += 40;
                column = 0;
            }
            // Each icon is loaded through the PackageManager on every draw.
            Drawable appIcon = apps.get(i).loadIcon(this.context.getPackageManager());
            appIcon.setBounds((column * 40) + 30, top + 10, ((column * 40) + 30) + (40 - 10), top + 40);
            appIcon.draw(canvas);
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_file);
            drawable.setAlpha(200);
            drawable.setBounds((column * 40) + 30, top + 10, ((column * 40) + 30) + (40 - 10), top + 40);
            drawable.draw(canvas);
            column++;
        }
        return true;
    }

    /**
     * Draws one line per newline-separated piece, stepping down by a quarter more than the text
     * size: 40 pixels for the 32-pixel title paint, 30 for the 24-pixel subtitle. Each line is
     * also measured, and the buffer grows when a line plus its margin does not fit. Returns false,
     * after requesting a redraw, only when that growth also lowered the scale; otherwise it
     * returns true.
     */
    private boolean drawWrappedText(String str, float x, float y, Paint paint, Canvas canvas) {
        boolean resized = false;
        String[] lines = str.split("\n");
        int lineHeight = (int) (paint.getTextSize() + (paint.getTextSize() / 4.0f));
        int offset = 0;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, ((float) offset) + y, paint);
            offset += lineHeight;
            int textWidth = (int) paint.measureText(lines[i]);
            // The margin keeps room to the right of the text for the launcher icon: 170 pixels
            // normally, 90 in mode 6.
            int margin = 170;
            if (this.mode == 6) {
                margin = 90;
            }
            // Расширяем буфер, если строка не помещается
            if (this.width < textWidth + margin) {
                // Example: a 300-pixel line with margin 170 makes the buffer 470 wide, and with
                // maxWidth 300 the fit scale is 300 / 640, about 0.47.
                this.width = margin + textWidth;
                // The new bitmap is bottomLimit + 20 tall, not the constructor's height, and
                // starts blank.
                this.bitmap = Bitmap.createBitmap(this.width, this.bottomLimit + 20, Bitmap.Config.ARGB_8888);
                this.bufferCanvas = new Canvas(this.bitmap);
                float fitScale = this.maxWidth / (this.width + 170);
                // The scale only ever decreases here; a wider buffer that still fits leaves scale
                // and matrix as they are and requests no redraw.
                if (this.scale > fitScale) {
                    this.scale = fitScale;
                    this.matrix.setScale(this.scale, this.scale);
                    resized = true;
                }
            }
        }
        if (resized) {
            invalidate();
            return false;
        }
        return true;
    }

    /**
     * Returns the current buffer, which can be a different object from an earlier call's result
     * after drawWrappedText has grown it.
     */
    public final Bitmap getBitmap() {
        return this.bitmap;
    }
}
