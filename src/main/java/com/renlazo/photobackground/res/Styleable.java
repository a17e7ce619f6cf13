package com.renlazo.photobackground.res;

import com.renlazo.photobackground.R;

/**
 * The custom views' attribute sets, declared in res/values/attrs.xml.
 */
public class Styleable {
    public static final int[] MyCustomTextView = R.styleable.MyCustomTextView;
    public static final int[] DialogSelectColorView = R.styleable.DialogSelectColorView;
}
