package com.renlazo.photobackground.photocollage.listeners;

public interface OnPositionChangeListener {
	/**
	 * Receives the slider's new position, 0 to 100, whenever it changes.
	 */
	public void onPositionChanged(float position);
}
