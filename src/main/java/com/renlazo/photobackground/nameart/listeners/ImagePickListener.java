package com.renlazo.photobackground.nameart.listeners;

/**
 * Its only callback reports the point x, y where a photo is asked for.
 */
public interface ImagePickListener {
    void onImagePicked(float x, float y);
}
