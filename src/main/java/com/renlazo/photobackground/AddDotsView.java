/*
 * Draws a row of page-indicator dots, one per entry of EditScreenListener.drawableIds, drawing the
 * dot at currentPage from the filled bitmap and the rest from the empty one. initDots fixes the
 * count, bitmaps and sizes once at construction. onMeasure sizes the view to fit exactly that row,
 * and setCurrentPage redraws it when a pager reports a new page.
 */
package com.renlazo.photobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.photobackground.utils.EditScreenListener;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

public class AddDotsView extends View {
    private Bitmap activeDot;
    private Rect dotBounds = null;
    private int dotCount = 0;
    private int dotRadius = 0;
    private int dotSpacing = 0;
    private Bitmap inactiveDot;
    private int currentPage = 0;

    public AddDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDots();
    }

    public AddDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDots();
    }

    public AddDotsView(Context context) {
        super(context);
        initDots();
    }

    private void initDots() {
        // There is one dot per entry of EditScreenListener.drawableIds. Shuffling that array keeps
        // its length, so the count still matches the pager's pages.
        this.dotCount = EditScreenListener.drawableIds.length;
        this.activeDot = BitmapFactory.decodeResource(getResources(), R.drawable.dot_main_fill);
        this.inactiveDot = BitmapFactory.decodeResource(getResources(), R.drawable.dot_main_empty);
        this.dotBounds = new Rect();
        this.dotRadius = DensityUtils.dpToPx(getContext(), 3.5f);
        this.dotSpacing = DensityUtils.dpToPx(getContext(), 3.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            // The layout editor preview gets a flat fill instead of the dot row.
            canvas.drawColor(16711680);
        } else {
            // left holds the center x of the current dot
            int left = this.dotRadius;
            for (int i = 0; i < this.dotCount; i++) {
                // Each dot is stretched to one diameter wide and the full view height. If
                // currentPage is outside 0 to dotCount - 1, every dot is drawn empty.
                this.dotBounds.set(left - this.dotRadius, 0, this.dotRadius + left, getHeight());
                Bitmap b = i == this.currentPage ? this.activeDot : this.inactiveDot;
                canvas.drawBitmap(b, null, this.dotBounds, null);
                // The next center is one diameter plus one gap further on: with dotRadius and
                // dotSpacing both 7 px, centers fall at 7, 28, 49 and 70.
                left = (left + (this.dotRadius * 2)) + this.dotSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is all dot diameters plus the gaps between them. For 4 dots at 7 px radius and 7
        // px spacing that is 7 × 3 + 7 × 4 × 2 = 77, and the last dot drawn above spans 63 to 77.
        // Height is one diameter. This replaces the size super.onMeasure chose, whatever the
        // parent's specs were.
        setMeasuredDimension((this.dotSpacing * (this.dotCount - 1)) + ((this.dotRadius * this.dotCount) * 2), this.dotRadius * 2);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // invalidate schedules onDraw so the new active dot shows.
        invalidate();
    }
}
