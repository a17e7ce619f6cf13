/*
 * Arranges exactly four child views into one of nine fixed collage tile patterns inside a padded
 * frame, chosen by an integer mode given at construction. onMeasure first lets the base class
 * settle this view's own size. It then derives each child's size from that size, minus the outer
 * padding and the gaps between tiles. onLayout places the children using those measured sizes, and
 * both methods map child index to slot the same way, so their branches must be changed together.
 * With any child count other than four, or a mode outside 0 to 8, children are neither measured
 * nor placed.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * Overrides only onMeasure and onLayout and draws nothing itself, so the padding and gaps are left
 * as empty space around the tiles.
 */
public class CollageGridLayout extends ViewGroup {

    /**
     * Gap between adjacent tiles, converted from 10 dp by DensityUtils.dpToPx; every formula
     * subtracts one gap per boundary along an axis, for example three gaps for four tiles in a
     * row.
     */
    private float spacing;
    /**
     * Inset on all four sides, from 5 dp; every size formula subtracts it twice per axis and every
     * placement starts from it.
     */
    private float padding;
    /**
     * Selects the tile pattern, 0 to 8; it is private and assigned only in the constructor, so an
     * instance keeps one pattern.
     */
    private int layoutMode = 0;

    /**
     * Only this constructor exists, taking the pattern directly; spacing and padding are converted
     * once here and reused by both passes.
     */
    public CollageGridLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        spacing = DensityUtils.dpToPx(10.0F, getContext());
        padding = DensityUtils.dpToPx(5.0F, getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so getMeasuredWidth and getMeasuredHeight hold this view's own size, which
        // every branch below divides up; the base ViewGroup measures no children, so an early
        // return leaves them unmeasured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every pattern has four slots and reads children 0 to 3 by index, so any other count
        // skips child measurement rather than indexing past the end.
        if (getChildCount() != 4) return;

        if (layoutMode == 0) {
            // Horizontal
            int width = (int) ((getMeasuredWidth() - 3 * spacing - 2 * padding) / 4.0f);
            // Each column spans the full height minus top and bottom padding.
            int height = (int) (getMeasuredHeight() - 2 * padding);
            // Child specs reuse the parent's spec mode, so under EXACTLY the children get these
            // exact sizes, while under AT_MOST they may measure smaller.
            measureChildren(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        } else if (layoutMode == 1) {
            // Vertical
            int width = (int) (getMeasuredWidth() - 2 * padding);
            // Four equal rows, the vertical mirror of mode 0: a 600 px height gives (600 - 30 -
            // 10) / 4 = 140 px each.
            int height = (int) ((getMeasuredHeight() - 3 * spacing - 2 * padding) / 4.0f);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        } else if (layoutMode == 2) {
            // Mosaic
            int width = (int) ((getMeasuredWidth() - spacing - 2 * padding) / 2.0f);
            // Two-by-two grid with one gap per axis: for a 1000 by 600 view, cells are (1000 - 20)
            // / 2 = 490 wide and (600 - 20) / 2 = 290 high.
            int height = (int) ((getMeasuredHeight() - spacing - 2 * padding) / 2.0f);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        } else if (layoutMode == 3) {
            // Full-height sides, two stacked in the middle
            int thirdWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(widthMeasureSpec));
            // Three columns share the width with two gaps: (1000 - 10 - 20) / 3 = 323.33,
            // truncated to 323. Children 0 and 3 fill the padded height, 590 px for a 600 px view.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredHeight() - 2 * padding), MeasureSpec.getMode(heightMeasureSpec));
            // Left
            measureChild(getChildAt(0), thirdWidthSpec, fullHeightSpec);
            // Right
            measureChild(getChildAt(3), thirdWidthSpec, fullHeightSpec);
            // Children 1 and 2 split the middle column with one gap between them: (600 - 10 - 10)
            // / 2 = 290 px each.
            int halfHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(heightMeasureSpec));
            // TopMiddle
            measureChild(getChildAt(1), thirdWidthSpec, halfHeightSpec);
            // BottomMiddle
            measureChild(getChildAt(2), thirdWidthSpec, halfHeightSpec);
        } else if (layoutMode == 4) {
            // Full-width top and bottom, two side by side in the middle
            int widthSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredWidth() - 2 * padding), MeasureSpec.getMode(widthMeasureSpec));
            // Transpose of mode 3: every child gets a third of the padded height less two gaps,
            // because the middle band holds children 1 and 2 side by side.
            int thirdHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(heightMeasureSpec));
            // Top
            measureChild(getChildAt(0), widthSpec, thirdHeightSpec);
            // Bottom
            measureChild(getChildAt(3), widthSpec, thirdHeightSpec);
            // Middle band split into two halves with one gap: (1000 - 10 - 10) / 2 = 490 px each.
            int halfWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(widthMeasureSpec));
            // LeftMiddle
            measureChild(getChildAt(1), halfWidthSpec, thirdHeightSpec);
            // RightMiddle
            measureChild(getChildAt(2), halfWidthSpec, thirdHeightSpec);
        } else if (layoutMode == 5) {
            // Tall left, three stacked on the right
            int halfWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(widthMeasureSpec));
            // Child 0 fills the left half at full padded height; the right half is then cut into
            // thirds for children 1 to 3.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredHeight() - 2 * padding), MeasureSpec.getMode(heightMeasureSpec));
            // Left
            measureChild(getChildAt(0), halfWidthSpec, fullHeightSpec);
            // Three stacked tiles with two gaps: (600 - 10 - 20) / 3 = 190 px each, so 3 × 190 + 2
            // × 10 = 590 matches the tall tile's height.
            int thirdHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(heightMeasureSpec));
            // RightTop
            measureChild(getChildAt(1), halfWidthSpec, thirdHeightSpec);
            // RightMiddle
            measureChild(getChildAt(2), halfWidthSpec, thirdHeightSpec);
            // RightBottom
            measureChild(getChildAt(3), halfWidthSpec, thirdHeightSpec);
        } else if (layoutMode == 6) {
            // Tall right, three stacked on the left
            int halfWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(widthMeasureSpec));
            // Mirror of mode 5: here child 3 is the tall half and children 0 to 2 stack on the
            // left, which onLayout must match.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredHeight() - 2 * padding), MeasureSpec.getMode(heightMeasureSpec));
            // Right
            measureChild(getChildAt(3), halfWidthSpec, fullHeightSpec);
            // Same thirds as mode 5, 190 px each for a 600 px height.
            int thirdHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(heightMeasureSpec));
            // LeftTop
            measureChild(getChildAt(0), halfWidthSpec, thirdHeightSpec);
            // LeftMiddle
            measureChild(getChildAt(1), halfWidthSpec, thirdHeightSpec);
            // LeftBottom
            measureChild(getChildAt(2), halfWidthSpec, thirdHeightSpec);
        } else if (layoutMode == 7) {
            // Wide top, three side by side below
            int fullWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredWidth() - 2 * padding), MeasureSpec.getMode(widthMeasureSpec));
            // Child 0 takes the top half across the full padded width; children 1 to 3 share the
            // bottom half.
            int halfHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(heightMeasureSpec));
            // Top
            measureChild(getChildAt(0), fullWidthSpec, halfHeightSpec);
            // Bottom row of three with two gaps: 323 px each for a 1000 px width, as in mode 3.
            int thirdWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(widthMeasureSpec));
            // BottomLeft
            measureChild(getChildAt(1), thirdWidthSpec, halfHeightSpec);
            // BottomCenter
            measureChild(getChildAt(2), thirdWidthSpec, halfHeightSpec);
            // BottomRight
            measureChild(getChildAt(3), thirdWidthSpec, halfHeightSpec);
        } else if (layoutMode == 8) {
            // Wide bottom, three side by side above
            int fullWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredWidth() - 2 * padding), MeasureSpec.getMode(widthMeasureSpec));
            // Mirror of mode 7 by index: child 3 is the wide tile, and children 0 to 2 form the
            // row above it.
            int halfHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredHeight() - 2 * padding - spacing) / 2.0f), MeasureSpec.getMode(heightMeasureSpec));
            // Bottom
            measureChild(getChildAt(3), fullWidthSpec, halfHeightSpec);
            int thirdWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((getMeasuredWidth() - 2 * padding - 2 * spacing) / 3.0f), MeasureSpec.getMode(widthMeasureSpec));
            // TopLeft
            measureChild(getChildAt(0), thirdWidthSpec, halfHeightSpec);
            // TopCenter
            measureChild(getChildAt(1), thirdWidthSpec, halfHeightSpec);
            // TopRight
            measureChild(getChildAt(2), thirdWidthSpec, halfHeightSpec);
        }
    }

    /**
     * Positions are computed in this view's own coordinates starting from padding, so the left,
     * top, right and bottom arguments are never read. Each branch builds offsets from siblings'
     * measured sizes, which must come from the matching onMeasure branch.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Same guard as onMeasure; getChildAt returns null for an index past the end, so fewer
        // children would fail below.
        if (getChildCount() != 4) return;

        // child1 to child4 are indices 0 to 3; the names are one-based while the onMeasure
        // branches use zero-based indices.
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        View child3 = getChildAt(2);
        View child4 = getChildAt(3);

        if (layoutMode == 0) {
            // Horizontal
            child1.layout((int) padding, (int) padding,
                    (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // Each column starts after k widths of child1 plus k gaps: with 240 px tiles, x = 5,
            // 255, 505, 755, so the last ends at 995 and the padding fills to 1000. Offsets
            // multiply child1's width, so a child that measures narrower under AT_MOST does not
            // shift the columns after it.
            child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) padding,
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
            child3.layout((int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing), (int) padding,
                    (int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing) + child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
            child4.layout((int) (padding + 3 * child1.getMeasuredWidth() + 3 * spacing), (int) padding,
                    (int) (padding + 3 * child1.getMeasuredWidth() + 3 * spacing) + child4.getMeasuredWidth(), (int) padding + child4.getMeasuredHeight());
        } else if (layoutMode == 1) {
            // Vertical
            child1.layout((int) padding, (int) padding,
                    (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // Rows step down by child1's height plus a gap: y = 5, 155, 305, 455 for 140 px rows.
            child2.layout((int) padding, (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) padding + child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
            child3.layout((int) padding, (int) (padding + 2 * child1.getMeasuredHeight() + 2 * spacing),
                    (int) padding + child3.getMeasuredWidth(), (int) (padding + 2 * child1.getMeasuredHeight() + 2 * spacing) + child3.getMeasuredHeight());
            child4.layout((int) padding, (int) (padding + 3 * child1.getMeasuredHeight() + 3 * spacing),
                    (int) padding + child4.getMeasuredWidth(), (int) (padding + 3 * child1.getMeasuredHeight() + 3 * spacing) + child4.getMeasuredHeight());
        } else if (layoutMode == 2) {
            // Mosaic
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The second column starts at 5 + 10 + 490 = 505; the second row, child3 and child4,
            // starts at 5 + 290 + 10 = 305.
            child2.layout((int) (padding + spacing + child1.getMeasuredWidth()), (int) padding,
                    (int) (padding + spacing + child1.getMeasuredWidth()) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
            child3.layout((int) padding, (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) padding + child3.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
            child4.layout((int) (padding + spacing + child3.getMeasuredWidth()), (int) (padding + child2.getMeasuredHeight() + spacing),
                    (int) (padding + spacing + child3.getMeasuredWidth()) + child4.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
        } else if (layoutMode == 3) {
            // Full-height sides, two stacked in the middle
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The middle column starts after the left tile at 5 + 323 + 10 = 338; child2 spans y 5
            // to 295, and child3 starts below it at 5 + 290 + 10 = 305.
            child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) padding,
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
            child3.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() + spacing),
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
            // The right column starts after two tiles and two gaps: 5 + 646 + 20 = 671, ending at
            // 994, so the pixel lost to truncation stays at the right edge.
            child4.layout((int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing), (int) padding,
                    (int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing) + child4.getMeasuredWidth(), (int) padding + child4.getMeasuredHeight());
        } else if (layoutMode == 4) {
            // Full-width top and bottom, two side by side in the middle
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The middle band starts one third-height plus a gap down: thirds of a 600 px view are
            // (600 - 10 - 20) / 3 = 190, so y = 205; child3 sits after child2's 490 px and a gap,
            // at x = 505.
            child2.layout((int) padding, (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) padding + child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
            child3.layout((int) (padding + child2.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) (padding + child2.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
            // The bottom band sits at 5 + 2 × 190 + 20 = 405, reusing child1's height as the band
            // height.
            child4.layout((int) padding, (int) (padding + 2 * child1.getMeasuredHeight() + 2 * spacing),
                    (int) padding + child4.getMeasuredWidth(), (int) (padding + 2 * child1.getMeasuredHeight() + 2 * spacing) + child4.getMeasuredHeight());
        } else if (layoutMode == 5) {
            // Tall left, three stacked on the right
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The right stack begins at x = 5 + 490 + 10 = 505 for a 1000 px width, with rows at y
            // = 5, 205 and 405 stepped by child2's 190 px height.
            child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) padding,
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
            child3.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() + spacing),
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
            child4.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) (padding + 2 * child2.getMeasuredHeight() + 2 * spacing),
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) (padding + 2 * child2.getMeasuredHeight() + 2 * spacing) + child4.getMeasuredHeight());
        } else if (layoutMode == 6) {
            // Tall right, three stacked on the left
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The left stack steps down by child2's height plus a gap; all three share the thirds
            // spec, so rows land at 5, 205 and 405, as in mode 5.
            child2.layout((int) padding, (int) (padding + child2.getMeasuredHeight() + spacing),
                    (int) padding + child2.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
            child3.layout((int) padding, (int) (padding + 2 * child2.getMeasuredHeight() + 2 * spacing),
                    (int) padding + child4.getMeasuredWidth(), (int) (padding + 2 * child2.getMeasuredHeight() + 2 * spacing) + child3.getMeasuredHeight());
            // The tall child4 goes to the right of child1's column, at x = 505, from the top
            // padding.
            child4.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) padding,
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) padding + child4.getMeasuredHeight());
        } else if (layoutMode == 7) {
            // Wide top, three side by side below
            child1.layout((int) padding, (int) padding, (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The bottom row starts below child1's half-height tile, at 5 + 290 + 10 = 305; its
            // columns fall at x = 5, 338 and 671 from 323 px widths.
            child2.layout((int) padding, (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) padding + child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
            child3.layout((int) (padding + child2.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) (padding + child2.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
            child4.layout((int) (padding + 2 * child2.getMeasuredWidth() + 2 * spacing), (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) (padding + 2 * child2.getMeasuredWidth() + 2 * spacing) + child4.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
        } else if (layoutMode == 8) {
            // Wide bottom, three side by side above
            child1.layout((int) padding, (int) padding,
                    (int) padding + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
            // The top row steps by child1's width, giving x = 5, 338 and 671, and child4 then
            // spans the bottom half starting at y = 305.
            child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) padding,
                    (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
            child3.layout((int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing), (int) padding,
                    (int) (padding + 2 * child1.getMeasuredWidth() + 2 * spacing) + child2.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
            child4.layout((int) padding, (int) (padding + child1.getMeasuredHeight() + spacing),
                    (int) padding + child4.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
        }
    }
}
