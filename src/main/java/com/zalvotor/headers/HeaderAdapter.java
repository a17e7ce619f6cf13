/*
 * Adapter callbacks for RecyclerView section headers: a header id per item position, and creating
 * and binding that header's view holder.
 */
package com.zalvotor.headers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
