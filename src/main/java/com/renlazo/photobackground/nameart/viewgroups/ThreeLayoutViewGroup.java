/*
 * Lays out three children as a top bar (child 0), a center view (child 1) and a bottom bar (child
 * 2), and shrinks the center view to a chosen aspect ratio inside the space the bars leave.
 * setAspectRatio stores a ratio code and asks for a new measure pass. onMeasure measures both bars
 * first, subtracts their heights from the container, and then trims one side of that box so the
 * center view fits the ratio. onLayout pins the top bar to the top-left, centers the center view
 * over the whole container, and bottom-aligns the bottom bar. Once any child exists, both passes
 * read indices 0, 1 and 2, so all three children must be present.
 */
package com.renlazo.photobackground.nameart.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ThreeLayoutViewGroup extends ViewGroup {

    public ThreeLayoutViewGroup(Context context) {
        super(context);
    }

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ratio code: 1 is 1:1, 2 is 4:3, 3 is 3:4, 4 is 16:9 and 5 is 9:16. Any other value gives the
     * center view the whole leftover box. The default of 1 gives a square.
     */
    private int aspectRatio = 1;

    /**
     * The stored code is only read in onMeasure, so the layout request is what makes a new ratio
     * take effect.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
        forceLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            measureChild(getChildAt(2), widthMeasureSpec, heightMeasureSpec);
            // Space left for the center view. For example, a 1200 px high container with bars of
            // 100 and 200 leaves 900, and the center view may still use the full container width.
            int barsHeight = getChildAt(0).getMeasuredHeight() + getChildAt(2).getMeasuredHeight();
            int childMaxHeight = this.getMeasuredHeight() - barsHeight;
            int childMaxWidth = this.getMeasuredWidth();
            if (aspectRatio == 1) // 1:1
            {
                // For a square, the shorter side wins. For example, a 720 by 900 slot becomes 720
                // by 720.
                if (childMaxHeight < childMaxWidth)
                    childMaxWidth = childMaxHeight;
                else
                    childMaxHeight = childMaxWidth;
                // These specs keep the parent's modes but carry the trimmed sizes; measureChild
                // combines them with the child's layout params.
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            } else if (aspectRatio == 2) // 4:3
            {
                if (childMaxHeight * 4 < childMaxWidth * 3) {
                    // For example, an 800 wide by 300 high slot is wider than 4:3, so height
                    // stays 300 and width becomes 300 * 4 / 3 = 400.
                    childMaxWidth = (int) (childMaxHeight * ((float) 4 / (float) 3));
                } else {
                    // Otherwise the slot is at least as tall as 4:3, so the width is kept and the
                    // height derived. For example, 600 wide gives 450 high.
                    childMaxHeight = (int) (childMaxWidth * ((float) 3 / (float) 4));
                }
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            } else if (aspectRatio == 3) // 3:4
            {
                // A slot wider than the ratio keeps its height and derives the width. For
                // example, 400 high at 3:4 gives a width of 300.
                if (childMaxHeight * 3 < childMaxWidth * 4) {
                    childMaxWidth = (int) (childMaxHeight * ((float) 3 / (float) 4));
                } else {
                    // A taller slot keeps its width. For example, 300 wide gives 400 high.
                    childMaxHeight = (int) (childMaxWidth * ((float) 4 / (float) 3));
                }
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            } else if (aspectRatio == 4) // 16:9
            {
                // Wider than 16:9 keeps the height. For example, 1600 by 450 gives a width of 450
                // * 16 / 9 = 800. Otherwise the width is kept, and the cast truncates: 1000 wide
                // gives 562.5, stored as 562.
                if (childMaxHeight * 16 < childMaxWidth * 9) {
                    childMaxWidth = (int) (childMaxHeight * ((float) 16 / (float) 9));
                } else {
                    childMaxHeight = (int) (childMaxWidth * ((float) 9 / (float) 16));
                }
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            } else if (aspectRatio == 5) // 9:16
            {
                // Wider than 9:16 keeps the height. For example, 1600 high gives a width of 900.
                // Otherwise the height becomes width * 16 / 9.
                if (childMaxHeight * 9 < childMaxWidth * 16) {
                    childMaxWidth = (int) (childMaxHeight * ((float) 9 / (float) 16));
                } else {
                    childMaxHeight = (int) (childMaxWidth * ((float) 16 / (float) 9));
                }
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            } else {
                // An unknown ratio code measures the center view against the full leftover box
                // with no trimming.
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), widthMeasureSpec2, heightMeasureSpec2);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View hat = getChildAt(0);
            View center = getChildAt(1);
            View boots = getChildAt(2);

            hat.layout(0, 0, hat.getMeasuredWidth(), hat.getMeasuredHeight());

            // The center view is offset by half the spare space on each axis, with >> 1 as the
            // halving. For example, a 810 px high child in a 1920 px container spans 555 to 1365.
            // The offset is taken over the whole container height, so it does not depend on the
            // bar heights.
            center.layout((((getMeasuredWidth() - center.getMeasuredWidth()) >> 1)), ((getMeasuredHeight() - center.getMeasuredHeight()) >> 1),
                    (getMeasuredWidth() + center.getMeasuredWidth()) >> 1, (((getMeasuredHeight() + center.getMeasuredHeight()) >> 1)));

            // A bottom bar narrower than the view is centered horizontally. For example, a 600 px
            // bar in a 1080 px view starts at 240. Otherwise the bar is stretched to the full
            // width.
            if (boots.getMeasuredWidth() < getWidth()) {
                int leftPoint = (getWidth() - boots.getMeasuredWidth()) / 2;
                boots.layout(leftPoint, getMeasuredHeight() - boots.getMeasuredHeight(), leftPoint + boots.getMeasuredWidth(),
                        getMeasuredHeight() - boots.getMeasuredHeight() + boots.getMeasuredHeight());
            } else {
                boots.layout(0, getMeasuredHeight() - boots.getMeasuredHeight(), getWidth(),
                        getMeasuredHeight() - boots.getMeasuredHeight() + boots.getMeasuredHeight());
            }
        }
    }
}
