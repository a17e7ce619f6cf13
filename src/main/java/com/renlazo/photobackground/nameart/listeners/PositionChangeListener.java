package com.renlazo.photobackground.nameart.listeners;

/**
 * Its only callback reports a new position as a float.
 */
public interface PositionChangeListener {
    void onPositionChanged(float position);
}
