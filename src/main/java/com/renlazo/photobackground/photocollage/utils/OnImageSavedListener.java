/*
 * Callback interface that passes a saved image's Uri to its implementer.
 */
package com.renlazo.photobackground.photocollage.utils;

import android.net.Uri;

public interface OnImageSavedListener {

	public void onImageSaved(Uri imageUri);
}
