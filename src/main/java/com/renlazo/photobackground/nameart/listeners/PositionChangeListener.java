package com.renlazo.photobackground.nameart.listeners;

/**
 * Its only callback reports a new scale as a float.
 */
public interface PositionChangeListener {
    void onPositionChanged(float scale);
}
