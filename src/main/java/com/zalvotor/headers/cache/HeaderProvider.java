/*
 * Returns the header view for an item position in the given RecyclerView.
 */
package com.zalvotor.headers.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeaderView(RecyclerView recyclerView, int position);
}
