/*
 * Decodes drawable resources by id, checking a static id-to-bitmap map first whatever the cache
 * flag says, so an id cached once is also returned to later uncached calls.
 */
package com.renlazo.photobackground.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Decodes drawable resources; with cache set, each resource is decoded once and kept.
 */
public class BitmapLoader {

    private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    public static Bitmap loadBitmap(Context context, int resId, boolean cache) {
        Bitmap bitmap = bitmapCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A null decode stored here still counts as a miss next time.
            if (cache)
                bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }
}
