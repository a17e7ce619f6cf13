/*
 * Draws a colour swatch for a picker: a filled circle in the chosen colour with a smaller white
 * circle on top, which leaves a coloured ring, over a selection background when selected. The
 * colour comes from the swatchColor xml attribute or from setColor. setSelected turns the
 * background on or off, and both setters invalidate so the next onDraw shows the change.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renlazo.photobackground.R;

public class DialogSelectColorView  extends View {

    private BitmapDrawable background;
    private boolean selected;

    private Paint paint = new Paint();
    /**
     * Swatch colour as an ARGB int, read by onDraw on every pass.
     */
    private int color;

    public DialogSelectColorView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public DialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public DialogSelectColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * Only the swatch colour attribute is read; any other index is only logged.
     */
    private void loadAttributes(AttributeSet attrs) {
        paint.setAntiAlias(true);

        if(attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DialogSelectColorView);
            final int N = array.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = array.getIndex(i);
                switch(attr)
                {
                    case R.styleable.DialogSelectColorView_swatchColor:
                        color = array.getColor(R.styleable.DialogSelectColorView_swatchColor, Color.BLACK);
                        break;
                }
                Log.d("DEBUG", "init " + attr);
            }
            array.recycle();
        }

        // An unset colour, or one given as 0, falls back to black; setColor can still store 0
        // later.
        if(color==0)
            color = Color.BLACK;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /**
     * The flag is kept in this class's own field and super.setSelected is not called, so the
     * View's own selected state is left unchanged.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always 100 by 100 pixels, whatever the parent's measure specs allow.
        setMeasuredDimension(100, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(selected) {
            // The selection drawable is loaded on the first selected draw and reused after that.
            if(background==null)
                background = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.selected_color_bg);
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }

        paint.setColor(color);
        // The coloured circle's radius is a third of the width and the white one's a quarter, so
        // at width 100 the ring spans radius 25 to 33 around (50, 50) and is 8 pixels thick.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 3, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4, paint);
    }
}
