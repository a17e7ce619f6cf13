/*
 * ImageView that decodes a picture file, scaled through BitmapUtils.decodeFile with the display's
 * pixel width and height as the requested size.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.renlazo.photobackground.nameart.util.BitmapUtils;

/**
 * A picture from a file, decoded at most screen-sized.
 */
public class PhotoGridView extends ImageView {

    public PhotoGridView(Context context) {
        super(context);
    }

    public void loadImage(String path, boolean batch) {
        // On a 1080 by 1920 screen those two numbers are the size passed to the decoder.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setImageBitmap(BitmapUtils.decodeFile(path, metrics.widthPixels, metrics.heightPixels));
    }
}
