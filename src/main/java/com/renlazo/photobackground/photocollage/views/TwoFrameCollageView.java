/*
 * Builds the collage's two frame outlines from the view's current size, the gap and layoutType. It
 * then rebuilds each frame's touch region from its path and redraws. Width and height are 0 before
 * layout, which collapses every shape, so this must run after the view is sized.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Path;

import com.renlazo.photobackground.photocollage.utils.PathUtils;

/**
 * The two-frame collage: PhotoCollageView's photos and touch handling in one of five layouts:
 * side by side (0), stacked (1), split along either diagonal (2, 3) or along a slanted line (4).
 */
public class TwoFrameCollageView extends PhotoCollageView {

    public TwoFrameCollageView(Context context, int layoutType) {
        super(context, layoutType);
        frameCount = 2;
        thirdFramePath = new Path();
        fourthFramePath = new Path();
        fifthFramePath = new Path();
    }

    @Override
    public void computeFrameLayout() {
        float w = getWidth();
        float h = getHeight();
        if (layoutType == 0) {
            firstFramePath = PathUtils.createCell(new int[]{0, 0, 6, 12}, w, h, gap);
            secondFramePath = PathUtils.createCell(new int[]{6, 0, 12, 12}, w, h, gap);
        } else if (layoutType == 1) {
            firstFramePath = PathUtils.createCell(new int[]{0, 0, 12, 6}, w, h, gap);
            secondFramePath = PathUtils.createCell(new int[]{0, 6, 12, 12}, w, h, gap);
        } else if (layoutType == 2) {
            // Inner corners sit two gaps in so the diagonal edges run apart: with w = h = 100 and
            // gap 5 the edges are x + y = 95 and x + y = 105.
            firstFramePath = PathUtils.createPolygon(gap, gap, w - gap * 2, gap, gap, h - gap * 2);
            secondFramePath = PathUtils.createPolygon(w - gap, gap * 2, w - gap, h - gap, gap * 2, h - gap);
        } else if (layoutType == 3) {
            firstFramePath = PathUtils.createPolygon(gap * 2, gap, w - gap, gap, w - gap, h - gap * 2);
            secondFramePath = PathUtils.createPolygon(gap, gap * 2, w - gap * 2, h - gap, gap, h - gap);
        } else if (layoutType == 4) {
            // The split runs from 0.6 w at the top to 0.4 w at the bottom, each side gap / 2 off
            // it: w = 100 and gap 4 put the edges at 58 and 62 on top, 38 and 42 below.
            firstFramePath = PathUtils.createPolygon(gap, gap, w * 0.6f - gap / 2, gap, w * 0.4f - gap / 2, h - gap, gap, h - gap);
            secondFramePath = PathUtils.createPolygon(w * 0.6f + gap / 2, gap, w - gap, gap, w - gap, h - gap, w * 0.4f + gap / 2, h - gap);
        }
        // Any other layoutType keeps the previous paths, and the regions are still rebuilt from
        // them.
        setRegion(firstFrameRegion, firstFramePath);
        setRegion(secondFrameRegion, secondFramePath);
        invalidate();
    }
}
