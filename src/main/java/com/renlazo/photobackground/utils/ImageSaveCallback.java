/*
 * Receives the gallery uri of a saved image, or null when saving failed.
 */
package com.renlazo.photobackground.utils;

import android.net.Uri;

public interface ImageSaveCallback {
    void onSaved(Uri uri);
}
