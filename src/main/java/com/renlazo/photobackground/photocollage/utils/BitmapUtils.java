/*
 * Decodes drawable resources once and caches each Bitmap in a static map keyed by resource id, so
 * later calls for that id return the same object.
 */
package com.renlazo.photobackground.photocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapUtils {
	private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	public static Bitmap loadBitmap(final Context context, final int resId) {
		Bitmap bitmap;
		if (cache.containsKey(resId)) {
			bitmap = cache.get(resId);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample size 2 keeps every second pixel in each direction, a quarter of the pixels.
			options.inSampleSize = 2;
			bitmap = BitmapFactory
					.decodeResource(context.getResources(), resId, options);
			cache.put(resId, bitmap);
		}
		return bitmap;
	}

}
