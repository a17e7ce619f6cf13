/*
 * Holds resource ids for the option strips as static arrays, plus the share text.
 * COLLAGE_THUMBS_ALL is one flat list, and each per-count array is built from it at class load by
 * thumbs(), which joins two slices of it. Static fields are set in the order they are declared.
 * COLLAGE_THUMBS_ALL therefore has to stay above the arrays that call thumbs(). If it moved below
 * them, thumbs() would read a null array.
 */
package com.renlazo.photobackground.photocollage.utils;

import com.renlazo.photobackground.R;

import java.util.Arrays;

/**
 * The option strips' drawables and the share text. The COLLAGE_THUMBS_* arrays follow the
 * editor's template order: the predefined layouts of 2 to 6 frames, then the frame views of 2, 1,
 * 3, 4 and 5 frames; each count's array holds that count's part of both lists.
 */
public class AppConstants {

    /**
     * The thumbs() ranges are positions in this array: predefined layouts at 0–52 (2 frames 0–1, 3
     * at 2–11, 4 at 12–20, 5 at 21–42, 6 at 43–52), then frame views at 53–102 (2 at 53–57, 1 at
     * 58–65, 3 at 66–91, 4 at 92–99, 5 at 100–102). Adding or removing an entry shifts every later
     * range.
     */
    public static final int[] COLLAGE_THUMBS_ALL = {
            R.drawable.thumb_p2_0, R.drawable.thumb_p2_1, R.drawable.thumb_p3_0,
            R.drawable.thumb_p3_1, R.drawable.thumb_p3_2, R.drawable.thumb_p3_3,
            R.drawable.thumb_p3_4, R.drawable.thumb_p3_5, R.drawable.thumb_p3_6,
            R.drawable.thumb_p3_7, R.drawable.thumb_p3_8, R.drawable.thumb_p3_9,
            R.drawable.thumb_p4_0, R.drawable.thumb_p4_1, R.drawable.thumb_p4_2,
            R.drawable.thumb_p4_3, R.drawable.thumb_p4_4, R.drawable.thumb_p4_5,
            R.drawable.thumb_p4_6, R.drawable.thumb_p4_7, R.drawable.thumb_p4_8,
            R.drawable.thumb_p5_0, R.drawable.thumb_p5_1, R.drawable.thumb_p5_2,
            R.drawable.thumb_p5_3, R.drawable.thumb_p5_4, R.drawable.thumb_p5_5,
            R.drawable.thumb_p5_6, R.drawable.thumb_p5_7, R.drawable.thumb_p5_8,
            R.drawable.thumb_p5_9, R.drawable.thumb_p5_10, R.drawable.thumb_p5_11,
            R.drawable.thumb_p5_12, R.drawable.thumb_p5_13, R.drawable.thumb_p5_14,
            R.drawable.thumb_p5_15, R.drawable.thumb_p5_16, R.drawable.thumb_p5_17,
            R.drawable.thumb_p5_18, R.drawable.thumb_p5_19, R.drawable.thumb_p5_20,
            R.drawable.thumb_p5_21, R.drawable.thumb_p6_0, R.drawable.thumb_p6_1,
            R.drawable.thumb_p6_2, R.drawable.thumb_p6_3, R.drawable.thumb_p6_4,
            R.drawable.thumb_p6_5, R.drawable.thumb_p6_6, R.drawable.thumb_p6_7,
            R.drawable.thumb_p6_8, R.drawable.thumb_p6_9, R.drawable.thumb_f2_0,
            R.drawable.thumb_f2_1, R.drawable.thumb_f2_2, R.drawable.thumb_f2_3,
            R.drawable.thumb_f2_4, R.drawable.thumb_f1_0, R.drawable.thumb_f1_1,
            R.drawable.thumb_f1_2, R.drawable.thumb_f1_3, R.drawable.thumb_f1_4,
            R.drawable.thumb_f1_5, R.drawable.thumb_f1_6, R.drawable.thumb_f1_7,
            R.drawable.thumb_f3_0, R.drawable.thumb_f3_1, R.drawable.thumb_f3_2,
            R.drawable.thumb_f3_3, R.drawable.thumb_f3_4, R.drawable.thumb_f3_5,
            R.drawable.thumb_f3_6, R.drawable.thumb_f3_7, R.drawable.thumb_f3_8,
            R.drawable.thumb_f3_9, R.drawable.thumb_f3_10, R.drawable.thumb_f3_11,
            R.drawable.thumb_f3_12, R.drawable.thumb_f3_13, R.drawable.thumb_f3_14,
            R.drawable.thumb_f3_15, R.drawable.thumb_f3_16, R.drawable.thumb_f3_17,
            R.drawable.thumb_f3_18, R.drawable.thumb_f3_19, R.drawable.thumb_f3_20,
            R.drawable.thumb_f3_21, R.drawable.thumb_f3_22, R.drawable.thumb_f3_23,
            R.drawable.thumb_f3_24, R.drawable.thumb_f3_25, R.drawable.thumb_f4_0,
            R.drawable.thumb_f4_1, R.drawable.thumb_f4_2, R.drawable.thumb_f4_3,
            R.drawable.thumb_f4_4, R.drawable.thumb_f4_5, R.drawable.thumb_f4_6,
            R.drawable.thumb_f4_7, R.drawable.thumb_f5_0, R.drawable.thumb_f5_1,
            R.drawable.thumb_f5_2};
    // the two-frame tab also lists the single-frame shapes
    public static final int[] COLLAGE_THUMBS_TWO = thumbs(0, 2, 53, 66);
    /**
     * 10 predefined plus 26 frame thumbs gives 36 entries. The frame thumbs start at index 10.
     */
    public static final int[] COLLAGE_THUMBS_THREE = thumbs(2, 12, 66, 92);
    /**
     * 9 predefined plus 8 frame thumbs gives 17 entries.
     */
    public static final int[] COLLAGE_THUMBS_FOUR = thumbs(12, 21, 92, 100);
    /**
     * 22 predefined plus 3 frame thumbs gives 25 entries.
     */
    public static final int[] COLLAGE_THUMBS_FIVE = thumbs(21, 43, 100, 103);
    /**
     * from2 equals to2, so the second slice is empty and the result is just the 10 six-frame
     * layouts.
     */
    public static final int[] COLLAGE_THUMBS_SIX = thumbs(43, 53, 53, 53);

    // f0 is "no frame"
    public static final int[] FRAMES = {R.drawable.f0, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4};
    public static final int[] STICKERS = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6};
    // b0 is white, b_camera and b_gallery take a photo for the background
    public static final int[] BACKGROUNDS = {R.drawable.b0, R.drawable.b_camera, R.drawable.b_gallery, R.drawable.b1, R.drawable.b2,
            R.drawable.b3, R.drawable.b4};

    public static final String SHARE_TEXT = "Made with Photo Background";

    /**
     * COLLAGE_THUMBS_ALL from 'from' to 'to', followed by 'from2' to 'to2'.
     */
    private static int[] thumbs(int from, int to, int from2, int to2) {
        // The copy is sized for both slices, (to - from) + (to2 - from2), and already holds the
        // first slice at its front. Slots past that hold whatever followed 'to', or zeros where
        // the range runs past the end. The next line overwrites them. Example for the two-frame
        // tab: 2 + 13 = 15 entries.
        int[] ids = Arrays.copyOfRange(COLLAGE_THUMBS_ALL, from, to + to2 - from2);
        // The second slice goes in right after the first. In the two-frame example, ALL[53..65]
        // lands at indices 2..14.
        System.arraycopy(COLLAGE_THUMBS_ALL, from2, ids, to - from, to2 - from2);
        return ids;
    }
}
