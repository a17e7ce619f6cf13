package com.renlazo.photobackground.photocollage.listeners;

public interface OnImagePickListener {
	/**
	 * onImagePick asks for a photo to be picked at x, y. onImagePickRequested reports a tap that
	 * chose a frame.
	 */
	public void onImagePick(float x, float y);
	public void onImagePickRequested();

}
