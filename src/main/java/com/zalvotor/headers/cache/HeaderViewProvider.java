/*
 * Builds a header view for a list position through HeaderAdapter, measures and lays it out for the
 * list's orientation, and caches it by header id. Later positions with the same id get the cached
 * view without a new view holder or a rebind. The header therefore shows the data bound for the
 * first position that created it.
 */
package com.zalvotor.headers.cache;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotor.headers.HeaderAdapter;
import com.zalvotor.headers.orientation.OrientationProvider;

public class HeaderViewProvider implements HeaderProvider {
    private final HeaderAdapter adapter;
    private final OrientationProvider orientation;
    // Header views are cached by header id
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();

    public HeaderViewProvider(HeaderAdapter adapter, OrientationProvider orientation) {
        this.adapter = adapter;
        this.orientation = orientation;
    }

    @Override
    public View getHeaderView(RecyclerView recyclerView, int position) {
        // Positions that share a header id share one view, keyed by that id in the
        // LongSparseArray.
        long headerId = this.adapter.getHeaderId(position);
        View headerView = this.viewCache.get(headerId);
        if (headerView == null) {
            RecyclerView.ViewHolder viewHolder = this.adapter.onCreateHeaderViewHolder(recyclerView);
            this.adapter.onBindHeaderViewHolder(viewHolder, position);
            headerView = viewHolder.itemView;
            // getChildMeasureSpec below reads width and height from the layout params, so a view
            // without them gets wrap_content in both directions.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthMeasureSpec;
            int heightMeasureSpec;
            // A vertical list gives the header its exact width and an unspecified height.
            // Horizontal lists swap the two.
            if (this.orientation.getOrientation(recyclerView) == RecyclerView.VERTICAL) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // getChildMeasureSpec subtracts the list's padding and applies the header's width and
            // height params. In a vertical list 1080 px wide with 16 px padding on each side,
            // match_parent gives exactly 1048 and wrap_content gives at most 1048.
            headerView.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height));
            // The header is laid out at the origin; drawHeader in HeaderItemDecoration places it
            // by translating the canvas to its offset.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            this.viewCache.put(headerId, headerView);
        }
        return headerView;
    }
}
