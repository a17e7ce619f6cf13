/*
 * Decodes drawable resources and keeps each bitmap in one static map keyed by resource ID, so
 * repeat requests return the same Bitmap without decoding again.
 */
package com.renlazo.photobackground.nameart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapLoader {

    /**
     * Nothing here removes entries, so cached bitmaps stay referenced while the class is loaded.
     */
    private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    
    public static Bitmap loadBitmap(Context context, int resId){
        Bitmap bitmap;
        if (bitmapCache.containsKey(resId)) {
            bitmap = bitmapCache.get(resId);
        } else {
            // If the decode fails, its null result is cached too, so later calls return null
            // without retrying.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }
    
    /**
     * This shares the cache with loadBitmap, so whichever method runs first fixes the bitmap for
     * that ID.
     */
    public static Bitmap getBitmapWithOptions(Context context, int resId){
        Bitmap bitmap;
        if (bitmapCache.containsKey(resId)) {
            bitmap = bitmapCache.get(resId);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId , options);
            bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }
}
