/*
 * Arranges three children as a top bar, a central area and a bottom bar. Measuring gives the
 * middle child the height left after both bars, shrunk to the aspect ratio chosen by
 * setAspectRatio where one is set. Layout centres the middle child in the whole group, with the
 * top bar at the origin and the bottom bar at the bottom edge. Measuring and layout index children
 * 0, 1 and 2 as soon as any child exists, so three are expected.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ThreeLayoutViewGroup extends ViewGroup{

    /**
     * Selects the middle child's shape: 1 is square, 2 to 5 are the ratios noted in onMeasure, and
     * any other value uses the full remaining space.
     */
    private int aspectMode = 0;
    public ThreeLayoutViewGroup(Context context) {
        super(context);
    }

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int aspectRatio){
        aspectMode = aspectRatio;
        // A new mode needs a fresh measure and layout pass and a redraw.
        requestLayout();
        forceLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if(count>0){
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            // The bars are measured first because the middle area's height is derived from theirs.
            measureChild(getChildAt(2), widthMeasureSpec, heightMeasureSpec);

            // For example, a 2000 high group with 200 and 300 high bars leaves 1500 for the
            // middle.
            int newMeasuredHeight = getMeasuredHeight()-(getChildAt(0).getMeasuredHeight()+getChildAt(2).getMeasuredHeight());
            int newMeasureWidth = getMeasuredWidth();
            if(aspectMode == 1){
                // Square uses the smaller side, so 1080 wide and 1500 high gives 1080x1080.
                newMeasureWidth = newMeasuredHeight < newMeasureWidth? newMeasuredHeight : newMeasureWidth;
                newMeasuredHeight = newMeasureWidth;
                // The computed size keeps the parent's mode. measureChild then combines it with
                // the child's layout params, so a wrap-content child may end up smaller.
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight,MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }else if(aspectMode == 2){
                //4:3
                if(newMeasuredHeight*4<newMeasureWidth*3) {
                    // Fit by height when the space is wider than 4:3. For example, 1000 wide and
                    // 600 high becomes 800x600, and 1000 by 900 becomes 1000x750 below. The cast
                    // truncates.
                    newMeasureWidth = (int) ((4f/3f)*newMeasuredHeight);
                }else{
                    newMeasuredHeight = (int) ((3f/4f)*newMeasureWidth);
                }
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }else if(aspectMode == 3){
                //3:4
                if(newMeasuredHeight*3<newMeasureWidth*4) {
                    // 1200 wide and 1200 high becomes 900x1200 here, and 1080 by 1600 becomes
                    // 1080x1440 below. The cast truncates.
                    newMeasureWidth = (int) ((3f/4f)*newMeasuredHeight);
                }else{
                    newMeasuredHeight = (int) ((4f / 3f) * newMeasureWidth);
                }
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }else if(aspectMode == 4){
                //16:9
                if(newMeasuredHeight*16<newMeasureWidth*9) {
                    // Space wider than 16:9 is fitted by height, so 1920 by 900 gives 1600x900.
                    // Below, 1080 by 1500 gives 1080x607 after truncation.
                    newMeasureWidth = (int) ((16f / 9f) * newMeasuredHeight);
                }else{
                    newMeasuredHeight = (int) ((9f / 16f) * newMeasureWidth);
                }
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }else if(aspectMode == 5){
                //9:16
                if(newMeasuredHeight*9<newMeasureWidth*16) {
                    // Space not tall enough for 9:16 is fitted by height, so 1080 by 1500 gives
                    // 843x1500. Below, 1080 by 2000 gives 1080x1920.
                    newMeasureWidth = (int) ((9f / 16f) * newMeasuredHeight);
                }else{
                    newMeasuredHeight = (int) ((16f / 9f) * newMeasureWidth);
                }
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }else{
                int newMeasureSpecWidth = MeasureSpec.makeMeasureSpec(newMeasureWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newMeasureSpecheight = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), newMeasureSpecWidth, newMeasureSpecheight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if(count>0){
            View top = getChildAt(0);
            View mid = getChildAt(1);
            View last = getChildAt(2);
            top.layout(0, 0,top.getMeasuredWidth(),top.getMeasuredHeight());
            // Shifts bind looser than subtraction, so each edge is a halved difference or sum. A
            // 1080x1920 group and an 800x1080 child give left 140, top 420, right 940 and bottom
            // 1500, centred in the whole group rather than between the bars.
            mid.layout(getMeasuredWidth()-mid.getMeasuredWidth()>>1,getMeasuredHeight()-mid.getMeasuredHeight()>>1,getMeasuredWidth()+mid.getMeasuredWidth()>>1,getMeasuredHeight()+mid.getMeasuredHeight()>>1);
            // A bottom bar narrower than the laid-out width is centred, e.g. 600 in 1080 starts at
            // 240; otherwise it is stretched to the full width. Either way, its bottom edge is the
            // group's measured height.
            if(last.getMeasuredWidth()<getWidth()){
                int midVal = (getWidth()-last.getMeasuredWidth())/2;
                last.layout(midVal,getMeasuredHeight()-last.getMeasuredHeight(),last.getMeasuredWidth()+midVal,getMeasuredHeight()-last.getMeasuredHeight()+last.getMeasuredHeight());
            }else{
                last.layout(0,getMeasuredHeight()-last.getMeasuredHeight(),getWidth(),getMeasuredHeight()-last.getMeasuredHeight()+last.getMeasuredHeight());
            }
        }
    }
}
