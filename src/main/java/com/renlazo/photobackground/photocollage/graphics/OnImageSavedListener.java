package com.renlazo.photobackground.photocollage.graphics;

import android.net.Uri;

public interface OnImageSavedListener {

	/**
	 * Receives the Uri of the chosen or saved image.
	 */
	public void onImageUriSelected(Uri imageUri);
}
