package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Path;

import com.renlazo.photobackground.photocollage.utils.PathUtils;

/**
 * The four-frame collage: PhotoCollageView's photos and touch handling in one of eight layouts:
 * a 2 x 2 grid (0), four columns (1), four rows (2), four triangles meeting in the middle (3), a
 * large frame beside or above three small ones (4 to 6) and one row over two over one (7).
 */
public class FourFrameCollageView extends PhotoCollageView {

    /**
     * The 12 x 12 grid cells of the rectangular layouts, {left, top, right, bottom} per frame;
     * layout 3 is drawn apart.
     */
    private static final int[][][] CELLS = {
            {{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 6, 12}, {6, 6, 12, 12}},
            {{0, 0, 3, 12}, {3, 0, 6, 12}, {6, 0, 9, 12}, {9, 0, 12, 12}},
            {{0, 0, 12, 3}, {0, 3, 12, 6}, {0, 6, 12, 9}, {0, 9, 12, 12}},
            null,
            {{0, 0, 8, 12}, {8, 0, 12, 4}, {8, 4, 12, 8}, {8, 8, 12, 12}},
            {{4, 0, 12, 12}, {0, 0, 4, 4}, {0, 4, 4, 8}, {0, 8, 4, 12}},
            {{0, 0, 12, 8}, {0, 8, 4, 12}, {4, 8, 8, 12}, {8, 8, 12, 12}},
            {{0, 0, 12, 4}, {0, 4, 6, 8}, {6, 4, 12, 8}, {0, 8, 12, 12}}};

    public FourFrameCollageView(Context context, int layoutType) {
        super(context, layoutType);
        frameCount = 4;
        fifthFramePath = new Path();
    }

    @Override
    public void computeFrameLayout() {
        float w = getWidth();
        float h = getHeight();
        if (layoutType == 3) {
            firstFramePath = PathUtils.createPolygon(gap * 2, gap, w - gap * 2, gap, w / 2, h / 2 - gap);
            secondFramePath = PathUtils.createPolygon(w - gap, gap * 2, w - gap, h - gap * 2, w / 2 + gap, h / 2);
            thirdFramePath = PathUtils.createPolygon(gap * 2, h - gap, w - gap * 2, h - gap, w / 2, h / 2 + gap);
            fourthFramePath = PathUtils.createPolygon(gap, gap * 2, gap, h - gap * 2, w / 2 - gap, h / 2);
        } else {
            int[][] cells = CELLS[layoutType];
            firstFramePath = PathUtils.createCell(cells[0], w, h, gap);
            secondFramePath = PathUtils.createCell(cells[1], w, h, gap);
            thirdFramePath = PathUtils.createCell(cells[2], w, h, gap);
            fourthFramePath = PathUtils.createCell(cells[3], w, h, gap);
        }
        setRegion(firstFrameRegion, firstFramePath);
        setRegion(secondFrameRegion, secondFramePath);
        setRegion(thirdFrameRegion, thirdFramePath);
        setRegion(fourthFrameRegion, fourthFramePath);
        invalidate();
    }
}
