package com.renlazo.photobackground.nameart.listeners;

/**
 * Its only callback reports an offset change as float deltas dX and dY.
 */
public interface ImagePickListener {
    void onImagePicked(float dX, float dY);
}
