/*
 * Positions children in rows during measurement and stores each child's top-left corner in its
 * LayoutParams, which onLayout then applies, so a layout pass depends on the measure pass before
 * it. A row wraps when the next child would cross the right padding edge or when the previous
 * child asked for a break, and only when the width spec is bounded. The reported size is the
 * widest row plus padding, by the stacked row heights, clamped to the parent's specs.
 */
package com.lorvono.master.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new line. Every child must carry
 * FlowLayout.LayoutParams, because both measure and layout cast to that type.
 */
public final class FlowLayout extends ViewGroup {
    /**
     * Default gaps between children in a row and between rows; Java initialises both to 0.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    // Дочерние элементы идут слева направо и переносятся на новую строку,
    // если не хватает ширины или предыдущий элемент требует переноса
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Right edge that children may reach; each child's right side is compared against this,
        // not against the full width.
        int size = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so every child stays on one row and
        // breakLine has no effect.
        int wrap = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED ? 1 : 0;
        int top = getPaddingTop();
        int left = getPaddingLeft();
        boolean newLine = false;
        int spacing = 0;
        int childCount = getChildCount();
        boolean breakAfter = false;
        int lineHeight = 0;
        int maxWidth = 0;

        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            // A child's own gap wins whenever it is 0 or more.
            spacing = layoutParams.horizontalSpacing >= 0 ? layoutParams.horizontalSpacing : this.horizontalSpacing;
            // Example: size 300, left 250 and a child 80 wide give 330 > 300, so the child opens a
            // new row at the left padding.
            if (wrap != 0 && (breakAfter || childAt.getMeasuredWidth() + left > size)) {
                top += this.verticalSpacing + lineHeight;
                lineHeight = 0;
                // The last child's trailing gap is subtracted so it does not widen the row.
                maxWidth = Math.max(maxWidth, left - spacing);
                left = getPaddingLeft();
                newLine = true;
            } else {
                newLine = false;
            }
            layoutParams.x = left;
            layoutParams.y = top;
            left = childAt.getMeasuredWidth() + spacing + left;
            lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight());
            // Kept for the next child, so a break takes effect after this one.
            breakAfter = layoutParams.breakLine;
        }

        // Closes the last line, also when its first child started it.
        if (childCount > 0) {
            top += lineHeight;
            maxWidth = Math.max(maxWidth, left - spacing);
        }

        // resolveSize keeps each result within an EXACTLY or AT_MOST spec.
        setMeasuredDimension(resolveSize(getPaddingRight() + maxWidth, widthMeasureSpec), resolveSize(getPaddingBottom() + top, heightMeasureSpec));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The given bounds are not used; positions come only from onMeasure and are relative to
        // this view.
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            childAt.layout(layoutParams.x, layoutParams.y, layoutParams.x + childAt.getMeasuredWidth(), layoutParams.y + childAt.getMeasuredHeight());
        }
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View view, long drawingTime) {
        return super.drawChild(canvas, view, drawingTime);
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only width and height are copied, so spacing falls back to the layout default and
        // breakLine is false.
        return new LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Params of another type fail this check, and ViewGroup then converts them through
        // generateLayoutParams.
        return layoutParams instanceof LayoutParams;
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        // Top-left corner of the child, set by onMeasure.
        int x;
        int y;
        // Gap after this child; below 0 the layout's horizontalSpacing is used.
        int horizontalSpacing = -1;
        // Starts a new line after this child.
        boolean breakLine;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Reads layout_width and layout_height from XML; the spacing and break fields keep their
         * defaults.
         */
        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }
    }
}
