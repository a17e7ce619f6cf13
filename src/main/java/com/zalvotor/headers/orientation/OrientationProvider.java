/*
 * Reports a RecyclerView's layout orientation and whether that layout is reversed.
 */
package com.zalvotor.headers.orientation;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
