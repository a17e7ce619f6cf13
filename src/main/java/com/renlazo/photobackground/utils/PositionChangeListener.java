/*
 * Callback that passes a single float position to its listener.
 */
package com.renlazo.photobackground.utils;

public interface PositionChangeListener {
    void onPositionChanged(float position);
}
