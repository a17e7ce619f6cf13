/*
 * Declares one callback, onSaved, which hands an implementer a Uri.
 */
package com.renlazo.photobackground.nameart.util;

import android.net.Uri;

public interface SaveResultListener {
    void onSaved(Uri uri);
}
