/*
 * Shows an image decoded off the main thread, with a shape mask laid over it while the decode
 * runs. loadImage decodes the mask at once and then starts LoadImage. The task's callbacks set and
 * clear the loading flag that onDraw checks, and the decoded bitmap is stored and shown when the
 * task ends.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.photocollage.utils.BitmapUtils;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

public class PagerImageView extends ImageView {

    private Bitmap bitmap;
    private Bitmap shapeMask;
    private boolean loading;

    public PagerImageView(Context context) {
        super(context);
    }

    public void loadImage(int imageId, int width, int height) {
        // The mask is decoded on the calling thread before the task starts, so it is ready for the
        // first draw while loading.
        shapeMask = BitmapUtils.loadBitmap(getContext(), R.drawable.shape9);

        // All arguments are passed as strings; the trailing false makes doInBackground treat
        // imageId as a resource id.
        new LoadImage().execute(imageId + "", width + "", height + "", false + "");
    }

    public void setBitmap(Bitmap bitmap) {
        // This only shows the bitmap and does not set the field, so getBitmap still returns the
        // last decoded bitmap.
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading)
            return;

        if(shapeMask!=null)
        {
            Matrix matrix = new Matrix();
            // The mask is scaled to fit inside the view and centred: a 200x100 view and a 50x50
            // mask give s = min(4, 2) = 2, so the mask becomes 100x100 and is shifted by (50, 0).
            float s = Math.min((float)getMeasuredWidth()/shapeMask.getWidth(), (float)getMeasuredHeight()/shapeMask.getHeight());
            matrix.preScale(s, s);
            matrix.postTranslate((getMeasuredWidth() - shapeMask.getWidth() * s) / 2.0f,
                    (getMeasuredHeight() - shapeMask.getHeight() * s) / 2.0f);
            canvas.drawBitmap(shapeMask, matrix, null);
        }
    }

    class LoadImage extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the decode, so the mask appears on the next draw.
            loading = true;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            loading = false;
            setImageBitmap(bitmap);
            postInvalidate();
        }

        @Override
        protected Void doInBackground(String... params) {
            // A flag of true reads params[0] as a file path instead; any other value leaves bitmap
            // unchanged.
            if(params[3].equalsIgnoreCase("false")) {
                bitmap = DensityUtils.decodeSampledBitmapFromResource(getContext().getResources(), Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }
            else if(params[3].equalsIgnoreCase("true")) {
                bitmap = DensityUtils.decodeSampledBitmapFromFile(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }
            return null;
        }
    }
}
