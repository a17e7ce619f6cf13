/*
 * Lays out every style of the five- and six-frame groups at 300 x 400, with one image view per
 * frame. It checks that each child has a size, stays inside a 5-pixel inset, overlaps no other
 * child, and that together the children cover most of the inset.
 */
package com.renlazo.photobackground.photocollage.viewgroups;

import static com.renlazo.photobackground.photocollage.Photos.layout;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.renlazo.photobackground.photocollage.views.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameGroupsTest {

    @Test
    public void fiveAndSixFrameGroupsLayOutTheirChildrenApartInsideTheParent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (int frames = 5; frames <= 6; frames++) {
            // Styles 0 to 21 are tried for five frames and 0 to 9 for six; no other style values
            // are exercised.
            for (int style = 0; style < (frames == 5 ? 22 : 10); style++) {
                ViewGroup group = frames == 5 ? new FiveFrameGroup(activity, style) : new SixFrameGroup(activity, style);
                for (int i = 0; i < frames; i++) {
                    group.addView(new SingleImageCollageView(activity));
                }
                layout(group, 300, 400);
                String layout = frames + " frames, style " + style;
                // The children's areas are summed and compared with 290 x 390 = 113100, so more
                // than 90480 must be covered.
                int area = 0;
                for (int i = 0; i < frames; i++) {
                    Rect child = new Rect();
                    group.getChildAt(i).getHitRect(child);
                    // Rect 5, 5, 295, 395 is the 300 x 400 box less a 5-pixel margin on every
                    // side; getHitRect gives the child's bounds in the group's coordinates.
                    assertTrue(layout, child.width() > 0 && child.height() > 0 && new Rect(5, 5, 295, 395).contains(child));
                    for (int j = 0; j < i; j++) {
                        Rect other = new Rect();
                        group.getChildAt(j).getHitRect(other);
                        // Rect.intersects needs a shared area of positive size, so children that
                        // only touch edge to edge still pass.
                        assertTrue(layout, !Rect.intersects(child, other));
                    }
                    area += child.width() * child.height();
                }
                // the 10dp spacing between them takes the rest
                assertTrue(layout, area > 290 * 390 * 0.8);
            }
        }
    }
}
