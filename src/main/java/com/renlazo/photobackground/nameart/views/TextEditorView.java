/*
 * Collage layer whose onDraw first paints bgColorCode when the background is visible, then the
 * collage's own drawing, then optionally the app name at the bottom right. Touches pass to the
 * collage unless disabled, and each dispatched touch then calls the onContentChanged hook. Flip
 * and recolour act on the first selected EditTexts found among the items; with none selected they
 * do nothing.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.renlazo.photobackground.R;
import com.renlazo.photobackground.nameart.CropActivity;
import com.renlazo.photobackground.nameart.EditTexts;
import com.renlazo.photobackground.nameart.listeners.EditTextListener;
import com.renlazo.photobackground.nameart.util.BitmapUtils;
import com.renlazo.photobackground.photocollage.GestureHandler;
import com.renlazo.photobackground.photocollage.listeners.OnTextEditListener;
import com.renlazo.photobackground.photocollage.views.CollageView;

/**
 * Name art's layer of texts and stickers, or of the page background: the collage's sticker layer
 * with a background colour, flipping and recolouring of the selected text, a touch switch and the
 * app's name printed in the corner.
 */
public class TextEditorView extends CollageView {

    private boolean backgroundVisible = true;
    private boolean touchEnabled = true;
    private boolean printLogo, printLogoSmall;
    /**
     * drawColor with a transparent colour leaves the canvas unchanged, so nothing is filled until
     * setBgColorCode is called.
     */
    private int bgColorCode = Color.TRANSPARENT;
    private Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextEditorView(Context context) {
        super(context);
        logoPaint.setColor(0x99000000);
        // Right alignment makes the x passed in onDraw the text's right edge.
        logoPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Called after each touch on the layer; does nothing here.
     */
    public void onContentChanged() {
    }

    public void setBackgroundVisible(boolean visible) {
        backgroundVisible = visible;
        invalidate();
    }

    public void setOnTextEditListener(final EditTextListener listener) {
        setOnTextEditListener(new OnTextEditListener() {
            @Override
            public void onTextEdit(com.renlazo.photobackground.photocollage.EditTexts editTexts) {
                // The cast needs every text this layer edits to be a name art EditTexts.
                listener.onTextEdit((EditTexts) editTexts);
            }
        });
    }

    /**
     * A plain colour in place of any background picture.
     */
    public void setBgColorCode(int color) {
        // Turns off the collage's white background first so that this colour is what shows.
        setWhiteBackground(false);
        bgColorCode = color;
    }

    /**
     * A file, a drawable (tiled or stretched), or with neither the picture CropActivity just cut.
     */
    public void setBackgroundImage(String path, int resId, boolean tiled) {
        // A null path together with resId 0 means the last crop, read from
        // CropActivity.croppedFilePath.
        setBackground(path == null && resId == 0 ? CropActivity.croppedFilePath : path, resId, tiled);
    }

    public EditTexts getSelectedTextView() {
        // Returns the first selected text in item order, or null when none is selected.
        for (GestureHandler item : items) {
            if (item instanceof EditTexts && item.isSelected()) {
                return (EditTexts) item;
            }
        }
        return null;
    }

    public void flipSelected() {
        EditTexts text = getSelectedTextView();
        if (text != null) {
            text.flip();
            invalidate();
        }
    }

    public void setSelectedTextColor(int color) {
        EditTexts text = getSelectedTextView();
        if (text != null) {
            text.setColor(color);
            invalidate();
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    public void setPrintLogo(boolean print) {
        printLogo = print;
        invalidate();
    }

    public void setPrintLogoSmall(boolean small) {
        printLogoSmall = small;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false declines the event, so it can go on to views under this layer, and
            // onContentChanged is not called.
            return false;
        }
        boolean handled = super.dispatchTouchEvent(event);
        // Runs after every dispatched touch, even when the collage did not handle it.
        onContentChanged();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundVisible) {
            canvas.drawColor(bgColorCode);
        }
        super.onDraw(canvas);
        if (printLogo) {
            // Size is 10 or 16 dp, converted on every draw; at density 2 the large size is 32 px.
            logoPaint.setTextSize(BitmapUtils.dpToPx(printLogoSmall ? 10 : 16, getContext()));
            // Inset by half the text size: for 32 px text the right edge is 16 px from the right
            // and the baseline is 16 px above the bottom.
            canvas.drawText(getResources().getString(R.string.app_name), getWidth() - logoPaint.getTextSize() / 2, getHeight() - logoPaint.getTextSize() / 2, logoPaint);
        }
    }
}
