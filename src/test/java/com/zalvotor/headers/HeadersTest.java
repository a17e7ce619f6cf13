/*
 * Tests the sticky-header pieces against a 200 x 300 RecyclerView with padding 10 left, 20 top, 16
 * right and 30 bottom. It covers how HeaderViewProvider reuses and measures header views, how
 * HeaderItemDecoration clips when it draws a header, and how LinearOrientationHelper reads the
 * layout manager. The shared adapter gives three rows per header id and logs every bound position
 * into bound, which shows how often a header is built.
 */
package com.zalvotor.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotor.headers.cache.HeaderViewProvider;
import com.zalvotor.headers.orientation.LinearOrientationHelper;
import com.zalvotor.headers.render.HeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadersTest {
    /**
     * Positions passed to onBindHeaderViewHolder, in call order.
     */
    private final List<Integer> bound = new ArrayList<>();

    /** Three rows per header id. */
    private final HeaderAdapter<RecyclerView.ViewHolder> adapter = new HeaderAdapter<RecyclerView.ViewHolder>() {
        public long getHeaderId(int position) {
            // Integer division: positions 0, 1 and 2 share id 0, and position 3 starts id 1.
            return position / 3;
        }

        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // ViewHolder is abstract, hence the empty anonymous subclass around a plain view.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    };

    private RecyclerView list(RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(layoutManager);
        // setPadding takes left, top, right, bottom, so the width inside the padding is 200 - 10 -
        // 16 = 174.
        recyclerView.setPadding(10, 20, 16, 30);
        // layout sets the bounds directly without a measure pass, giving the list the 200 x 300
        // size that the provider and the decoration read.
        recyclerView.layout(0, 0, 200, 300);
        return recyclerView;
    }

    @Test
    public void headerViewIsBuiltOncePerHeaderIdAndMeasuredInsideThePadding() {
        RecyclerView recyclerView = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        HeaderViewProvider provider = new HeaderViewProvider(adapter, new LinearOrientationHelper());

        View first = provider.getHeaderView(recyclerView, 0);
        // Position 2 has the same header id as position 0 and gets the very same view; position 3
        // starts a new id and gets a new view.
        assertSame(first, provider.getHeaderView(recyclerView, 2));
        View second = provider.getHeaderView(recyclerView, 3);

        assertNotSame(first, second);
        // Only the first position of each header id was bound, so a cached header is not bound
        // again.
        assertEquals(java.util.Arrays.asList(0, 3), bound);
        assertEquals(200 - 10 - 16, first.getMeasuredWidth());
        assertEquals(first.getMeasuredWidth(), first.getWidth());
    }

    @Test
    public void drawHeaderClipsInsideThePaddingLessTheTrailingMargin() {
        RecyclerView recyclerView = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        final Rect clip = new Rect();
        // A header whose draw only records the canvas clip in force while it is drawn.
        View header = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void draw(Canvas canvas) {
                canvas.getClipBounds(clip);
            }
        };
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 40);
        // A trailing margin of 8 moves the clip's right edge in from 184 to 176.
        params.rightMargin = 8;
        header.setLayoutParams(params);

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        // The offset rect's top of 50 places the header 50 down from the list's top.
        new HeaderItemDecoration(new LinearOrientationHelper()).drawHeader(recyclerView, canvas, header, new Rect(0, 50, 0, 0));

        // clipped in list coordinates, then translated to the header's offset
        assertEquals(new Rect(10, 20 - 50, 200 - 16 - 8, 300 - 30 - 50), clip);
    }

    @Test
    public void linearOrientationHelperReadsTheLinearLayoutManager() {
        LinearOrientationHelper helper = new LinearOrientationHelper();
        RecyclerView vertical = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The third constructor argument, true, turns on reverse layout.
        RecyclerView horizontalReversed = list(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, true));

        assertEquals(LinearLayoutManager.VERTICAL, helper.getOrientation(vertical));
        assertFalse(helper.isReverseLayout(vertical));
        assertEquals(LinearLayoutManager.HORIZONTAL, helper.getOrientation(horizontalReversed));
        assertTrue(helper.isReverseLayout(horizontalReversed));
        // A staggered grid manager is not linear, so getOrientation must throw
        // IllegalStateException; reaching fail() means it did not.
        try {
            helper.getOrientation(list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
