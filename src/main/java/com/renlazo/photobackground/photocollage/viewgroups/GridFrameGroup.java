package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * Lays out one child per cell of a 12 x 12 grid, {left, top, right, bottom} in grid units, with a
 * 5dp margin and 10dp spacing like TwoPhotoLayout. Children are placed only when there is one per
 * cell.
 */
public class GridFrameGroup extends ViewGroup {
    private float spacing;
    private float margin;
    private int[][] cells;

    public GridFrameGroup(Context context, int[][] cells) {
        super(context);
        this.cells = cells;
        spacing = DensityUtils.dpToPx(10.0F, getContext());
        margin = DensityUtils.dpToPx(5.0F, getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == cells.length) {
            for (int i = 0; i < cells.length; i++) {
                // Passes the parent's spec mode through to the children.
                int width = (int) (x(cells[i][2]) - spacing) - (int) x(cells[i][0]);
                int height = (int) (y(cells[i][3]) - spacing) - (int) y(cells[i][1]);
                measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == cells.length) {
            for (int i = 0; i < cells.length; i++) {
                View view = getChildAt(i);
                int left = (int) x(cells[i][0]);
                int top = (int) y(cells[i][1]);
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }
    }

    /**
     * The left edge of grid column column; the right edge of the column before it is spacing less.
     */
    private float x(int column) {
        return margin + column * (getMeasuredWidth() - 2 * margin + spacing) / 12;
    }

    private float y(int row) {
        return margin + row * (getMeasuredHeight() - 2 * margin + spacing) / 12;
    }
}
