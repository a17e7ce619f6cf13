/*
 * Receives a chosen item: a page position or resource id from OptionsAdapter.
 */
package com.renlazo.photobackground.photocollage.listeners;

public interface OnItemSelectListener {
	public void onItemSelected(int index);
}
