// Stand-in for an OpenGL filter of the name art filter screen (it can't run here): it only holds its id.
package com.renlazo.photobackground.nameart.gles.filters;

public class FilterEffect {
    private final int id;

    public FilterEffect() {
        this(1);
    }

    public FilterEffect(int id) {
        this.id = id;
    }

}
