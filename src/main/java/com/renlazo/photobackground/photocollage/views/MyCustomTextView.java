/*
 * Extends TextView with a font loaded from an asset path and a selected flag that paints a
 * highlight drawable behind the text. The font is applied from the fontPath xml attribute during
 * inflation, or later through setFontType. setSelected triggers a redraw so that onDraw can add or
 * drop the highlight.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlazo.photobackground.R;

public class MyCustomTextView extends TextView
{


    private BitmapDrawable background;
    private boolean selected;

    public MyCustomTextView(Context context)
    {
        // Built in code, this constructor reads no attributes, so any custom font has to come from
        // setFontType.
        super(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MyCustomTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * The flag is stored in this class's own field without calling super.setSelected, and only
     * onDraw reads it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Applies the font asset path given in the inflating xml, if any, as the Typeface of this View.
     */
    private void applyAttributes(AttributeSet attrs)
    {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTextView);
        final int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = array.getIndex(i);
            switch(attr)
            {
                // A font path relative to the assets folder; without it the
                // inherited typeface stays.
                case R.styleable.MyCustomTextView_fontPath:
                    String fontPath = array.getString(R.styleable.MyCustomTextView_fontPath);
                    if(fontPath!=null)
                        setTypeface(Typeface.createFromAsset(getContext().getAssets(),fontPath));
                    break;
            }
        }
        array.recycle();
    }

    public void setFontType(String fontPath) {
        // A null or empty path is ignored and the current typeface stays.
        if(!TextUtils.isEmpty(fontPath))
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight drawable is loaded on the first draw, whether the view is selected or not,
        // and then cached.
        if(background==null)
            background = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.selected_color_bg);
        if(selected) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        // This runs after the highlight is drawn, so the text is painted on top of it.
        super.onDraw(canvas);
    }
}
