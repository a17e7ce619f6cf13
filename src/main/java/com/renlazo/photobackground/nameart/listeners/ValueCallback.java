package com.renlazo.photobackground.nameart.listeners;

/**
 * Callback that receives a single selected integer value.
 */
public interface ValueCallback {
    void onValueSelected(int value);
}
