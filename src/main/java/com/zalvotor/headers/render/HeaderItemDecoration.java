/*
 * Draws an already measured header view onto a list's canvas at a given offset. When the layout
 * manager clips to padding, the header is clipped to the list's padded area, worked out for the
 * list's orientation through OrientationProvider and MarginCalculator.
 */
package com.zalvotor.headers.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvotor.headers.dimension.MarginCalculator;
import com.zalvotor.headers.orientation.OrientationProvider;

public class HeaderItemDecoration {
    private final MarginCalculator marginCalculator;
    private final OrientationProvider orientation;
    /**
     * Reused for each clip calculation, so drawing allocates no Rect per call.
     */
    private final Rect tempRect;

    private HeaderItemDecoration(OrientationProvider orientation, MarginCalculator marginCalculator) {
        this.tempRect = new Rect();
        this.orientation = orientation;
        this.marginCalculator = marginCalculator;
    }

    public HeaderItemDecoration(OrientationProvider orientation) {
        this(orientation, new MarginCalculator());
    }

    public void drawHeader(RecyclerView recyclerView, Canvas c, View header, Rect offset) {
        // save and restore pair up so the clip and translation affect only this header.
        c.save();
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            calculateHeaderBounds(this.tempRect, recyclerView, header);
            c.clipRect(this.tempRect);
        }
        c.translate(offset.left, offset.top);
        header.draw(c);
        c.restore();
    }

    // Clip area inside the padding, minus the header's trailing margin
    private void calculateHeaderBounds(Rect bounds, RecyclerView recyclerView, View header) {
        // bounds.right, for a vertical list, or bounds.bottom, for a horizontal one, is read as
        // left by initMargins before set overwrites all four sides. For a 1080 px wide vertical
        // list with 16 px padding and a right value of 24, the clip's right edge is 1080 - 16 - 24
        // = 1040.
        this.marginCalculator.initMargins(bounds, header);
        if (this.orientation.getOrientation(recyclerView) == RecyclerView.VERTICAL) {
            bounds.set(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), (recyclerView.getWidth() - recyclerView.getPaddingRight()) - bounds.right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            bounds.set(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getWidth() - recyclerView.getPaddingRight(), (recyclerView.getHeight() - recyclerView.getPaddingBottom()) - bounds.bottom);
        }
    }
}
