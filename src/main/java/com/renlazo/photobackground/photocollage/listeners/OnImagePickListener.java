package com.renlazo.photobackground.photocollage.listeners;

public interface OnImagePickListener {
	/**
	 * Reports drag coordinates while the gesture moves. onGestureEnd signals that the gesture has
	 * finished.
	 */
	public void onGestureMove(float x, float y);
	public void onGestureEnd();

}
