package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.renlazo.photobackground.nameart.listeners.ImagePickListener;

/**
 * The layer under the drawing: a plain fill, or a cropped picture stretched over the view. It
 * takes no touches.
 */
public class ImagePickView extends View {
    private ImagePickListener pickListener;
    private Bitmap croppedImage;

    public ImagePickView(Context context) {
        super(context);
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        pickListener = listener;
    }

    public void setCroppedImage(Bitmap bitmap, String path) {
        croppedImage = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (croppedImage != null) {
            canvas.drawBitmap(croppedImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
