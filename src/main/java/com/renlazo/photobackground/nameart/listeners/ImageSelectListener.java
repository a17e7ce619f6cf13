/*
 * Callback interface that receives an int value when an image is selected.
 */
package com.renlazo.photobackground.nameart.listeners;

public interface ImageSelectListener {
    void onImageSelected(int value);
}
