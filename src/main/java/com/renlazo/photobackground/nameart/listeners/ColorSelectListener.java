package com.renlazo.photobackground.nameart.listeners;

/**
 * Callback for a colour choice, reported as the colour value.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
