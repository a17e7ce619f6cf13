/*
 * Places two child views as equal halves of the area inside a fixed margin, stacked in mode 0 and
 * side by side in mode 1, with one spacing gap between them. onMeasure sizes the children from
 * this group's own measured size, and onLayout positions them from those measured sizes. Both do
 * nothing unless there are exactly two children, and a mode other than 0 or 1 leaves them
 * unmeasured and unplaced.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * Arranges exactly two child views stacked vertically (mode 0) or side by side (mode 1).
 */
public class TwoPhotoLayout extends ViewGroup {
    private float spacing;
    private float margin;
    private int layoutMode = 0;

    public TwoPhotoLayout(Context context, int mode) {
        super(context);
        this.layoutMode = mode;
        spacing = DensityUtils.dpToPx(10.0F, getContext());
        margin = DensityUtils.dpToPx(5.0F, getContext());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 2) {
            if (layoutMode == 0) {
                // Each half is the inner height minus one gap, halved after the int cast; with
                // height 1000, margin 5 px and spacing 10 px, (1000 - 10 - 10) >> 1 = 490.
                int height = (int) ((getMeasuredHeight() - 2 * margin - spacing) ) >> 1;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                int width = (int) (getMeasuredWidth() - 2 * margin);
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 1) {
                int height = (int) (getMeasuredHeight() - 2 * margin);
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                int width = (int) ((getMeasuredWidth() - 2 * margin - 1 * spacing) ) >> 1;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 2) {
            View view1 = getChildAt(0);
            View view2 = getChildAt(1);
            if (layoutMode == 0) {
                view1.layout((int) margin, (int) (margin), (int) (margin + view1.getMeasuredWidth()), (int) (margin + view1.getMeasuredHeight()));
                // The second child starts one gap below the first; with the example sizes it spans
                // 505 to 995, leaving the 5 px bottom margin.
                view2.layout((int) (margin), (int) (view1.getMeasuredHeight() + (int) (margin + spacing)), (int) (margin + view2.getMeasuredWidth()), view1.getMeasuredHeight() + (int) (margin + spacing) + view2.getMeasuredHeight());
            } else if (layoutMode == 1) {
                view1.layout((int) (margin), (int) (margin), (int) (margin + view1.getMeasuredWidth()), (int) (margin + view1.getMeasuredHeight()));
                // The same arithmetic runs across the width: the second child begins at margin
                // plus spacing plus the first child's width.
                view2.layout((int) ((spacing + margin) + view1.getMeasuredWidth()), (int) (margin), (int) (((margin + spacing)) + view1.getMeasuredWidth() + view2.getMeasuredWidth()), (int) (margin + view2.getMeasuredHeight()));
            }
        }
    }
}
