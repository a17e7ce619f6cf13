/*
 * PhotoGridView under another name; it adds nothing to the decoding.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;

public class PhotoSlotView extends PhotoGridView {

    public PhotoSlotView(Context context) {
        super(context);
    }
}
