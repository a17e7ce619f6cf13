/*
 * Callback with one method each for touch down, move and up.
 */
package com.renlazo.photobackground.utils;

public interface TouchDetectListener {
    void onTouchDown();

    void onTouchMove();

    void onTouchUp();
}
