// Stand-in for the name art filter screen's OpenGL filter chain (it can't run here): it holds its filters in order.
package com.renlazo.photobackground.nameart.gles.filters;

import java.util.ArrayList;
import java.util.List;

public class FilterPipeline {
    private final List<FilterEffect> filters = new ArrayList<>();

    public void addFilter(FilterEffect filter) {
        filters.add(filter);
    }
}
