package com.renlazo.photobackground.photocollage.listeners;

public interface OnPositionChangeListener {
	/**
	 * Receives the new scale factor whenever the scale changes.
	 */
	public void onPositionChanged(float scale);
}
