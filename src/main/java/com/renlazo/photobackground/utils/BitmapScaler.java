/*
 * Decodes an image file at reduced size. It reads only the file's dimensions first, picks a
 * subsampling factor from them, then decodes the pixels as a mutable bitmap. It passes that bitmap
 * and the path to BitmapAdjuster.adjust and returns the result.
 */
package com.renlazo.photobackground.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class BitmapScaler {
	
	/**
	 * Enlarges both dimensions by 10%, then raises the factor until either enlarged side divided
	 * by it drops below its required size. Example: 4000x3000 with 1000x750 required becomes
	 * 4400x3300; at 5, 3300/5 = 660 < 750, so 5 is returned.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		Log.d("origanl bit size " , width + " -- "+height);
		
		int sample = 1;
		if(height > reqHeight || width > reqWidth) {
			height = (int)((double)height*1.1);
		    width = (int)((double)width*1.1);

			while(((height/sample) >= reqHeight && (width/sample)>=reqWidth))
				sample++;
		}

		Log.d("sample size ", "samaple size");
		return sample;
		
	}

	public static Bitmap decodeScaled(String imagePath, int reqWidth, int reqHeight) {
		Log.d("inside get small ", "inside get small");
		/*
		 * First decode with inJustDecodeBounds=true to check dimensions
		 */Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		
		Log.d("Original Bitmap", "HIt : "+options.outHeight + " Wid : "+options.outWidth);
		
		
		if(options.outWidth<reqWidth || options.outHeight<reqHeight)
			options.inSampleSize=1;
		else
			options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
		
			// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inMutable = true;

		bitmap = BitmapFactory.decodeFile(imagePath, options);
		return BitmapAdjuster.adjust(imagePath, bitmap);

	}
}
