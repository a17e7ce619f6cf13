// Stand-in for the name art filter factory (its OpenGL filters can't run here): ids and thumbnails
// for the filter strip, effects that only hold their id, and the real mapRange.
package com.renlazo.photobackground.nameart.gles;

import android.content.Context;
import android.graphics.Bitmap;

import com.renlazo.photobackground.nameart.gles.filters.FilterEffect;

public class FilterFactory {
    /** View ids of the filter thumbnails; 1 is the original picture. */
    public static int[] filterIds = {1, 2, 3, 4, 5, 6};

    public static FilterEffect createFilter(int id, Context context, Object options) {
        return new FilterEffect(id);
    }

    public static Bitmap createThumbnail(int id, Bitmap source, Context context) {
        return source;
    }

    /** Maps a slider position, 0 to 100, linearly onto min to max. */
    public static float mapRange(int position, float min, float max) {
        return min + (max - min) * position / 100f;
    }
}
