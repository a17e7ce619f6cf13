/*
 * A TextView that can load its typeface from an asset path, either from the fontPath XML attribute
 * when inflated or later through setFontType. It keeps its own selected flag. setSelected stores
 * the flag and redraws without calling super, so the framework's selected state, and any drawable
 * states driven by it, stay unchanged.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlazo.photobackground.R;

public class MyCustomTextView extends TextView {

    private boolean selected;
    private BitmapDrawable backgroundDrawable;

    /**
     * This constructor has no attributes, so no fontPath is applied.
     */
    public MyCustomTextView(Context context) {
        super(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 自定义属性
     *
     * @param attrs
     */
    private void applyAttributes(AttributeSet attrs) {
        // Only attributes actually set in the XML are visited by the index loop. The TypedArray is
        // recycled once the loop ends.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTextView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // A missing value leaves the default typeface.
                case R.styleable.MyCustomTextView_fontPath:
                    String fontPath = a.getString(R.styleable.MyCustomTextView_fontPath);
                    if (fontPath != null) {
                        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                        setTypeface(customFont);
                    }
                    break;

            }
        }
        a.recycle();
    }

    /**
     * 设置字体
     *
     * @param fontPath
     */
    public void setFontType(String fontPath) {
        // A null or empty path clears the custom font: setTypeface(null) returns the view to the
        // default typeface.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            setTypeface(customFont);
        } else {
            setTypeface(null);
        }
    }


    /**
     * Only delegates to TextView, so drawing is unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

}
