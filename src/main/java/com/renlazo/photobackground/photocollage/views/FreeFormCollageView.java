package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renlazo.photobackground.photocollage.EditCharacters;
import com.renlazo.photobackground.photocollage.GestureHandler;
import com.renlazo.photobackground.photocollage.listeners.OnImagePickListener;
import com.renlazo.photobackground.photocollage.utils.DensityUtils;

/**
 * The free-form collage: each photo is an item of the sticker layer, moved, resized, rotated and
 * removed in the same way, with rounded corners and a gap. A tap on empty space asks the listener
 * for a photo there.
 */
public class FreeFormCollageView extends CollageView {

    private OnImagePickListener onImagePickListener;
    private GestureDetector tapDetector;
    private boolean emptySpaceTouched;
    private float cornersRadius, gap;

    public FreeFormCollageView(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onImagePickListener.onImagePick(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnImagePickListener(OnImagePickListener onImagePickListener) {
        this.onImagePickListener = onImagePickListener;
    }

    public void setImagePath(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        setCroppedImage(DensityUtils.decodeSampledBitmap(path, dm.widthPixels / 2, dm.heightPixels / 2), path);
    }

    /**
     * Adds the photo half the screen wide, each one 20dp further down and right than the one
     * before.
     */
    public void setCroppedImage(Bitmap bitmap, String path) {
        float offset = (items.size() + 1) * DensityUtils.dpToPx(20, getContext());
        // drawn like a sticker, with its handles while selected
        EditCharacters photo = new EditCharacters(getContext(), offset, offset, bitmap, true);
        photo.setWidth(getResources().getDisplayMetrics().widthPixels / 2f);
        photo.setHeight(photo.getWidth() * bitmap.getHeight() / bitmap.getWidth());
        photo.setCorners(cornersRadius, gap);
        items.add(photo);
        invalidate();
    }

    public int getCollageImagesCount() {
        return items.size();
    }

    /**
     * Takes dp and halves it, like SingleImageCollageView.
     */
    public void setCornersRadius(float radius) {
        cornersRadius = DensityUtils.dpToPx(radius / 2, getContext());
        updateCorners();
    }

    public void setGap(float gap) {
        this.gap = DensityUtils.dpToPx(gap / 2, getContext());
        updateCorners();
    }

    private void updateCorners() {
        for (GestureHandler item : items) {
            ((EditCharacters) item).setCorners(cornersRadius, gap);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch that misses every photo stays with this view, so that its tap can be seen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            emptySpaceTouched = !super.dispatchTouchEvent(event);
        } else if (!emptySpaceTouched) {
            return super.dispatchTouchEvent(event);
        }
        if (emptySpaceTouched) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }
}
