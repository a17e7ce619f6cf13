/*
 * Positions three child views as a photo collage in one of ten arrangements chosen by the mode
 * passed to the constructor. onMeasure first lets the superclass set this group's own size from
 * the incoming specs, then derives each child's size from that size minus a fixed outer margin and
 * gaps of spacing, passing each child the parent's spec modes. onLayout then places the children
 * from their measured sizes, so it relies on a measure pass having run with the same mode and
 * child count. Both passes do nothing unless there are exactly three children, and a mode outside
 * 0 to 9 leaves the children unmeasured and unplaced.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * Arranges exactly three child views in one of ten preset collage arrangements,
 * selected by the layout mode (0-9), with an outer margin and spacing between children.
 */
public class ThreePhotoLayout extends ViewGroup {
    /**
     * Gap between neighbouring children, set once from DensityUtils.dpToPx for 10; it stays a
     * float, so expressions that add it are truncated only when the whole sum is cast to int.
     */
    private float spacing;
    /**
     * Border between this group's edges and the outer children, from DensityUtils.dpToPx for 5;
     * many coordinates cast it with (int) on its own, dropping any fraction before adding.
     */
    private float margin;
    /**
     * Read by both onMeasure and onLayout, which must see the same value for the placed children
     * to match their measured sizes.
     */
    private int layoutMode = 0;

    /**
     * The mode is stored without a range check; any value other than 0 to 9 makes both passes skip
     * all children.
     */
    public ThreePhotoLayout(Context context, int mode) {
        super(context);
        this.layoutMode = mode;
        spacing = DensityUtils.dpToPx(10.0F, getContext());
        margin = DensityUtils.dpToPx(5.0F, getContext());
    }


    /**
     * Children are measured only after super.onMeasure, because every child size is derived from
     * this group's own measured width and height; each child spec keeps the parent's mode and
     * carries the derived size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 3) {
            if (layoutMode == 0) {
                // Three full-width rows whose height shares what remains after two margins and two
                // gaps; with measured height 1000, margin 5 px and spacing 10 px, (1000 - 10 - 20)
                // / 3 truncates to 323 px per row.
                int height = (int) (((getMeasuredHeight() - 2 * margin - 2 * spacing) / 3));
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                int width = (int) (getMeasuredWidth() - 2 * margin);
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 1) {
                // Three full-height columns, with widths computed the same way as mode 0's row
                // heights.
                int width = (int) (((getMeasuredWidth() - 2 * margin - 2 * spacing) / 3));
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) (getMeasuredHeight() - 2 * margin);
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 2) {
                // The int cast binds before >> 1, so this halves the truncated inner width; with
                // width 1000, margin 5 and spacing 10, (1000 - 10 - 10) >> 1 = 490. Children 0 and
                // 1 become the two top cells.
                int width = (int) ((getMeasuredWidth() - 2 * margin - spacing) ) >> 1;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) ((getMeasuredHeight() - 2 * margin - spacing) ) >> 1;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthSpace, childHeightSpace);
                measureChild(getChildAt(1), childWidthSpace, childHeightSpace);

                // Child 2 spans the full inner width as the bottom row but keeps the half-height
                // spec.
                int childWidthSpace2 = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - 2 * margin), MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(2), childWidthSpace2, childHeightSpace);
            } else if (layoutMode == 3) {
                // Inverse of mode 2: child 0 is the full-width top row at half height, and
                // children 1 and 2 share the bottom row.
                int width = (int) (getMeasuredWidth() - 2 * margin);
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) ((getMeasuredHeight() - 2 * margin - spacing)) >> 1;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthSpace, childHeightSpace);

                int childWidthSpace2 = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - 2 * margin - spacing))>>1, MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(1), childWidthSpace2, childHeightSpace);
                measureChild(getChildAt(2), childWidthSpace2, childHeightSpace);
            } else if (layoutMode == 4) {
                int width = (int) ((getMeasuredWidth() - 2 * margin - spacing) ) >> 1;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) ((getMeasuredHeight() - 2 * margin - spacing)) >> 1;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));

                // Children 0 and 2 get quarter cells that form the left column.
                measureChild(getChildAt(0), childWidthSpace, childHeightSpace);
                measureChild(getChildAt(2), childWidthSpace, childHeightSpace);

                // Child 1 takes the whole inner height as the right column beside the two quarter
                // cells.
                int height1 = (int) ((getMeasuredHeight() - 2 * margin));
                int childHeightSpace1 = MeasureSpec.makeMeasureSpec(height1, MeasureSpec.getMode(heightMeasureSpec));

                measureChild(getChildAt(1), childWidthSpace, childHeightSpace1);
            } else if (layoutMode == 5) {
                // Child 0 becomes a full-height left column; children 1 and 2 below get
                // half-height cells stacked in the right column.
                int width = (int) ((getMeasuredWidth() - 2 * margin - spacing)) >> 1;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) (getMeasuredHeight() - 2 * margin);
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));

                measureChild(getChildAt(0), childWidthSpace, childHeightSpace);

                int height1 = (int) ((getMeasuredHeight() - 2 * margin - spacing)) >> 1;
                int childHeightSpace1 = MeasureSpec.makeMeasureSpec(height1, MeasureSpec.getMode(heightMeasureSpec));

                measureChild(getChildAt(1), childWidthSpace, childHeightSpace1);
                measureChild(getChildAt(2), childWidthSpace, childHeightSpace1);
            } else if (layoutMode == 6) {
                // Modes 6 and 8 measure alike: three columns, each 60% of the inner height,
                // leaving vertical room that onLayout distributes; height 1000 and margin 5 give
                // (1000 - 10) * 0.6 = 594 px.
                int width = (int) (getMeasuredWidth() - 2 * margin - 2 * spacing) / 3;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) ((getMeasuredHeight() - 2 * margin)*0.6f);
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 7) {
                // Modes 7 and 9 measure alike: three rows, each 60% of the inner width.
                int height = (int) (getMeasuredHeight() - 2 * margin - 2 * spacing) / 3;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                int width = (int) ((getMeasuredWidth() - 2 * margin)*0.6f);
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 8) {
                int width = (int) (getMeasuredWidth() - 2 * margin - 2 * spacing) / 3;
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                int height = (int) ((getMeasuredHeight() - 2 * margin)*0.6f);
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            } else if (layoutMode == 9) {
                int height = (int) (getMeasuredHeight() - 2 * margin - 2 * spacing) / 3;
                int childHeightSpace = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                int width = (int) ((getMeasuredWidth() - 2 * margin)*0.6f);
                int childWidthSpace = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                measureChildren(childWidthSpace, childHeightSpace);
            }
        }

    }

    /**
     * Coordinates are relative to this group and ignore the left/top/right/bottom arguments; each
     * child's position is built from margin, spacing and the measured sizes of the children placed
     * before it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 3) {
            if (layoutMode == 0) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) margin + view1.getMeasuredWidth(), view1.getMeasuredHeight() + (int) margin);
                view2.layout((int) margin, (int) (view1.getMeasuredHeight() + spacing + (int) margin), view2.getMeasuredWidth() + (int) margin, (int) (view1.getMeasuredHeight() + spacing + margin) + view2.getMeasuredHeight());
                // Child 2 is anchored to the bottom edge rather than stacked after child 1, so
                // pixels lost when row heights were truncated end up in the gap above it.
                view3.layout((int) margin, (int) (getMeasuredHeight() - view3.getMeasuredHeight() - (int) margin), view3.getMeasuredWidth() + (int) margin, getMeasuredHeight() - (int) margin);
            } else if (layoutMode == 1) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) (margin) + view1.getMeasuredWidth(), (int) margin + view1.getMeasuredHeight());
                view2.layout((int) (view1.getMeasuredWidth() + spacing + margin), (int) margin, (int) (view1.getMeasuredWidth() + spacing + margin) + view2.getMeasuredWidth(), view2.getMeasuredHeight() + (int) margin);
                // Child 2 is likewise anchored to the right edge, absorbing the truncation
                // remainder in the gap before it.
                view3.layout((getMeasuredWidth() - view3.getMeasuredWidth() - (int) margin), (int) margin, (getMeasuredWidth() - (int) margin), (view3.getMeasuredHeight() + (int) margin));
            } else if (layoutMode == 2) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) (margin + view1.getMeasuredWidth()), (int) margin + view1.getMeasuredHeight());
                view2.layout((int) (spacing + view1.getMeasuredWidth() + margin), (int) margin, (int) (spacing + view1.getMeasuredWidth() + margin) + view2.getMeasuredWidth(), (int) (view2.getMeasuredHeight() + margin));
                // Child 2 starts one spacing below child 0, at the left margin.
                view3.layout((int) margin, (int) (view1.getMeasuredHeight() + spacing + margin), (int) margin + view3.getMeasuredWidth(), (int) (view1.getMeasuredHeight() + spacing + margin) + view3.getMeasuredHeight());
            } else if (layoutMode == 3) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) margin + view1.getMeasuredWidth(), (int) margin + view1.getMeasuredHeight());
                view2.layout((int) margin, (int) (view1.getMeasuredHeight() + spacing + margin), (int) margin + view2.getMeasuredWidth(), (int) (view1.getMeasuredHeight() + spacing + margin) + view2.getMeasuredHeight());
                // Child 2 sits to the right of child 1 in the bottom row.
                view3.layout((int) (view2.getMeasuredWidth() + spacing + margin), (int) (view1.getMeasuredHeight() + spacing + margin), (int) (view2.getMeasuredWidth() + spacing + margin) + view3.getMeasuredWidth(), (int) (view1.getMeasuredHeight() + spacing + margin) + view3.getMeasuredHeight());
            } else if (layoutMode == 4) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) margin + view1.getMeasuredWidth(), (int) margin + view1.getMeasuredHeight());
                view2.layout((int) (view1.getMeasuredWidth() + spacing + margin), (int) margin, (int) (view1.getMeasuredWidth() + spacing + margin) + view2.getMeasuredWidth(), (int) margin + view2.getMeasuredHeight());
                // Child 1 occupies the right column from the top, so child 2 drops under child 0
                // in the left column.
                view3.layout((int) (margin), (int) (view1.getMeasuredHeight() + spacing + margin), (int) margin + view3.getMeasuredWidth(), (int) (view1.getMeasuredHeight() + spacing + margin) + view3.getMeasuredHeight());
            } else if (layoutMode == 5) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                view1.layout((int) margin, (int) margin, (int) margin + view1.getMeasuredWidth(), (int) margin + view1.getMeasuredHeight());
                view2.layout((int) (view1.getMeasuredWidth() + spacing + margin), (int) margin, (int) (view1.getMeasuredWidth() + spacing + margin) + view2.getMeasuredWidth(), (int) margin + view2.getMeasuredHeight());
                // Child 2 sits in the right column under child 1.
                view3.layout((int) (view1.getMeasuredWidth() + spacing + margin), (int) (view2.getMeasuredHeight() + spacing + margin), (int) (view1.getMeasuredWidth() + margin + spacing) + view3.getMeasuredWidth(), (int) (view2.getMeasuredHeight() + margin + spacing) + view3.getMeasuredHeight());
            } else if (layoutMode == 6) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                // Subtraction binds tighter than >>, so the top is (height - childHeight) / 2,
                // which centers the column vertically; height 1000 and child height 594 give 203.
                view1.layout((int) margin, getMeasuredHeight()-view1.getMeasuredHeight()>>1, (int) (margin+ view1.getMeasuredWidth()), (getMeasuredHeight()+view1.getMeasuredHeight()) >>1);
                // The bottom edges of children 1 and 2 reuse child 0's measured height, which
                // matches their own whenever the children honour the identical spec all three were
                // given.
                view2.layout((int) (spacing + view1.getMeasuredWidth() + margin), getMeasuredHeight()-view2.getMeasuredHeight() >>1, (int) (spacing +margin+ view1.getMeasuredWidth() + view2.getMeasuredWidth()), (int)(getMeasuredHeight()+view1.getMeasuredHeight()) >>1);
                // Child 2 is right-aligned one margin from the edge, with its x computed from
                // child 0's width.
                view3.layout((int) (getMeasuredWidth() - (  view1.getMeasuredWidth() + margin)), getMeasuredHeight()-view3.getMeasuredHeight() >>1, (int)(getMeasuredWidth() - (  view3.getMeasuredWidth() + margin)+view3.getMeasuredWidth()), (int)(getMeasuredHeight()+view1.getMeasuredHeight()) >>1);

            } else if (layoutMode == 7) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                // Mode 7 transposes mode 6: each row is centered horizontally with (width -
                // childWidth) >> 1 and stacked down from the top margin, while child 2's top is
                // measured up from the bottom edge.
                view1.layout(getMeasuredWidth()-view1.getMeasuredWidth()>>1, (int) margin,  getMeasuredWidth()+view1.getMeasuredWidth() >>1, (int) (margin+ view1.getMeasuredHeight()));
                view2.layout(getMeasuredWidth()-view2.getMeasuredWidth() >>1, (int) (spacing + view1.getMeasuredHeight() + margin), getMeasuredWidth()+ view1.getMeasuredWidth() >>1, (int) (spacing +margin+ view1.getMeasuredHeight() + view2.getMeasuredHeight()));
                view3.layout(getMeasuredWidth() - view3.getMeasuredWidth() >>1, (int) (getMeasuredHeight() - (  view1.getMeasuredHeight() + margin )), getMeasuredWidth()+ view1.getMeasuredWidth() >>1, (int) (getMeasuredHeight() - (  view1.getMeasuredHeight() + margin )) + view3.getMeasuredHeight());

            } else if (layoutMode == 8) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                // Mode 8 staggers the columns: child 0 at the top, child 1 vertically centered,
                // and child 2 resting one margin above the bottom.
                view1.layout((int) margin, (int) margin,   (int) margin+ view1.getMeasuredWidth(), (int)margin+ view1.getMeasuredHeight());
                view2.layout((int) (spacing + view1.getMeasuredWidth() + margin), getMeasuredHeight()-view2.getMeasuredHeight() >>1, (int) (spacing +margin+ view1.getMeasuredWidth() + view2.getMeasuredWidth()), getMeasuredHeight()+view1.getMeasuredHeight() >>1);
                view3.layout((int) (getMeasuredWidth() - (  view1.getMeasuredWidth() + margin)), getMeasuredHeight() - view3.getMeasuredHeight() - (int)margin , (int) (getMeasuredWidth() - (  view1.getMeasuredWidth() + margin))+ view3.getMeasuredWidth(),  getMeasuredHeight()- (int)margin);

            }else if (layoutMode == 9) {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);
                View view3 = getChildAt(2);

                // Mode 9 staggers the rows: child 0 at the left, child 1 horizontally centered,
                // and child 2 right-aligned one margin from the edge.
                view1.layout((int) margin, (int) margin,   (int) margin + view1.getMeasuredWidth(), (int)margin + view1.getMeasuredHeight());
                view2.layout(getMeasuredWidth()-view2.getMeasuredWidth() >>1, (int) (spacing + view1.getMeasuredHeight() + margin), getMeasuredWidth()+ view1.getMeasuredWidth() >>1, (int) (spacing +margin+ view1.getMeasuredHeight() + view2.getMeasuredHeight()));
                view3.layout(getMeasuredWidth() - view3.getMeasuredWidth() - (int)margin, (int) (getMeasuredHeight() - (  view1.getMeasuredHeight() + margin )), getMeasuredWidth() - view3.getMeasuredWidth() - (int)margin+ view3.getMeasuredWidth(), (int) (getMeasuredHeight() - (  view1.getMeasuredHeight() + margin )) + view3.getMeasuredHeight());

            }   }


    }


}
