// Stand-in for the name art filter screen's OpenGL renderer, which can't run here: an ImageView
// that shows the picture it is given, unfiltered; getGPUImage().getBitmapWithFilterApplied()
// hands that picture back.
package com.renlazo.photobackground.nameart.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlazo.photobackground.nameart.gles.filters.FilterPipeline;

public class MyGLESView extends ImageView {
    private Bitmap image;
    private FilterPipeline filter;

    public MyGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(FilterPipeline pipeline) {
        filter = pipeline;
    }

    public MyGLESView getGPUImage() {
        return this;
    }

    /** The picture as it would be saved. */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
