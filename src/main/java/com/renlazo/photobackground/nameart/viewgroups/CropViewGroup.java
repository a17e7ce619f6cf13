/*
 * Stacks three children vertically: child 0 sits at the top, child 1 at the bottom, and child 2
 * fills the band left between them. onMeasure sizes the two outer children first and gives child 2
 * only the height they leave, and onLayout then places all three by those measured heights. With
 * fewer than three children, neither pass measures or places any child, and children past index 2
 * are never touched.
 */
package com.renlazo.photobackground.nameart.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CropViewGroup extends ViewGroup {

    public CropViewGroup(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 2) {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);

            // Leftover height for the middle child. For example, a 1000 px container with a 100 px
            // top child and a 150 px bottom child leaves 750. The new spec keeps the parent's
            // height mode.
            int height = this.getMeasuredHeight() - (getChildAt(0).getMeasuredHeight() + getChildAt(1).getMeasuredHeight());
            int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(2), widthMeasureSpec, heightMeasureSpec2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 2) {
            View hat = getChildAt(0);
            hat.layout(0, 0, getMeasuredWidth(), hat.getMeasuredHeight());

            View boots = getChildAt(1);
            // Bottom child is pinned to the bottom edge by subtracting its own height from the
            // container's.
            boots.layout(0, getMeasuredHeight() - boots.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());

            View body = getChildAt(2);
            // Middle child spans from the top child's bottom edge to the bottom child's top edge.
            // This matches the height it was measured with.
            body.layout(0, hat.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight() - boots.getMeasuredHeight());
        }
    }
}
