package com.renlazo.photobackground.nameart.listeners;

/**
 * Callback for a colour choice, reported as an index rather than a colour value.
 */
public interface ColorSelectListener {
    void onColorSelected(int index);
}
