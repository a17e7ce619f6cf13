// Stand-in for the name art filter screen's OpenGL colour adjustment (it can't run here): it holds its vignette bounds.
package com.renlazo.photobackground.nameart.gles.filters;

public class ColorAdjustment extends FilterEffect {
    private float vignetteStart = 1, vignetteEnd = 1;

    public void setVignetteStart(float start) {
        vignetteStart = start;
    }

    public void setVignetteEnd(float end) {
        vignetteEnd = end;
    }
}
