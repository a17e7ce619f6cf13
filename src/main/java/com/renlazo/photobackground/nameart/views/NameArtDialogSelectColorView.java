/*
 * A square color swatch for a selection dialog. It draws a filled circle of its color, with a
 * check mark on top when selected. The codes -1 and -2 instead draw the random-color or
 * color-picker icon. The color comes from the swatchColor XML attribute or from setColor, and an
 * initial value of 0 is replaced with black. Because -1 equals Color.WHITE, an opaque white color
 * is drawn as the random-color icon rather than a white circle.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renlazo.photobackground.R;

public class NameArtDialogSelectColorView extends View {

    private int color;
    private Paint paint = new Paint();

    private BitmapDrawable checkDrawable;

    private boolean selected;

    public NameArtDialogSelectColorView(Context context) {
        super(context);
        initAttributes(null);
    }

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * swatchColor is the only attribute read. Every attribute index found is logged.
     */
    private void initAttributes(AttributeSet attrs) {
        paint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DialogSelectColorView);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case R.styleable.DialogSelectColorView_swatchColor:
                        color = a.getColor(R.styleable.DialogSelectColorView_swatchColor, Color.BLACK);
                        break;
                    default:
                        break;
                }
                Log.d("DEBUG", "init " + attr);
            }
            a.recycle();
        }
        // A 0 here, from a missing attribute or a fully transparent value, becomes black. setColor
        // skips this check, so 0 can still be set later.
        if (color == 0) {
            color = Color.BLACK;
        }
    }

    /**
     * Clearing the cached icon lets a switch between -1 and -2 decode the matching bitmap. This
     * method does not invalidate, so the new color shows at the next draw.
     */
    public void setColor(int color) {
        this.color = color;
        specialBitmap = null;
    }

    public int getColor() {
        return color;
    }

    /**
     * Does not call super, so only this view's own flag changes.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean isSelected() {
        return selected;
    }

    private Bitmap specialBitmap;
    private float measuredSideCopy;
    private float measuredSide;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square sized from the width spec; the height spec is ignored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        measuredSide = this.getMeasuredHeight();
        measuredSideCopy = measuredSide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is decoded once and cached until setColor clears it. It is inset 17% on each
        // side: a 120 px view gets the rect 20..99.
        if (color == -1) {// 随机颜色图标
            if (specialBitmap == null) {
                specialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_random_color);
            }
            canvas.drawBitmap(specialBitmap, null, new Rect((int) (getWidth() * 0.17f), (int) (getHeight() * 0.17f), (int) (getWidth() * 0.83f), (int) (getHeight() * 0.83f)), null);
        } else if (color == -2) {// 取色器图标
            if (specialBitmap == null) {
                specialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_color_picker);
            }
            canvas.drawBitmap(specialBitmap, null, new Rect((int) (getWidth() * 0.17f), (int) (getHeight() * 0.17f), (int) (getWidth() * 0.83f), (int) (getHeight() * 0.83f)), null);
        } else {
            paint.setColor(color);
            // The circle is centered with a radius of one third of the width. For example, a 120
            // px view gives a radius of 40.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 3, paint);
            if (selected) {
                if (checkDrawable == null) {
                    // The check drawable is loaded on first use and kept. Its bounds cover the
                    // middle half of the width on both axes, which matches the square measure:
                    // 30..90 in a 120 px view.
                    checkDrawable = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.na_color_select);
                }
                checkDrawable.setBounds((int) (getWidth() * 0.25f), (int) (getWidth() * 0.25f), (int) (getWidth() * 0.75f), (int) (getWidth() * 0.75f));
                checkDrawable.draw(canvas);
            }
        }
    }
}
