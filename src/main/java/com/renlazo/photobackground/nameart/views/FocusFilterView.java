/*
 * An ImageView that, while its focus flag is set, draws a highlight bitmap over the whole view on
 * top of its normal image. setFilterFocus stores the flag and asks for a redraw; onDraw loads the
 * overlay the first time it is needed and reuses it on later draws.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.util.BitmapLoader;

public class FocusFilterView extends ImageView {

    private boolean focused;
    private Bitmap focusBitmap;

    public void setFilterFocus(boolean focused){
        this.focused = focused;
        postInvalidate();
    }

    public FocusFilterView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(focused){
            if(focusBitmap==null){
                focusBitmap= BitmapLoader.loadBitmap(
                        getContext(), R.drawable.na_filter_image_focus);
            }
            // A null source rect takes the whole bitmap, scaled to fill the view's current width
            // and height.
            canvas.drawBitmap(focusBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
