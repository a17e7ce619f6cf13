/*
 * PhotoGridView under another name; it adds nothing to the decoding.
 */
package com.renlazo.photobackground.nameart.views;

import android.content.Context;

public class PhotoMosaicView extends PhotoGridView {

    public PhotoMosaicView(Context context) {
        super(context);
    }
}
