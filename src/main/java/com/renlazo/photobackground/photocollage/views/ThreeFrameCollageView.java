/*
 * Builds the three clip shapes of a three-frame collage from the view's current width, height and
 * the inherited gap, choosing among 26 hand-drawn layouts by layoutType. Each layout assigns new
 * Paths to the first three frame paths, made of straight edges, elliptical arcs or both, and
 * places them so neighbouring shapes stay about a gap apart. computeFrameLayout then turns each
 * path into its frame region through setRegion and invalidates the view. The sizes are read from
 * getWidth() and getHeight(), so the shapes are only usable once the view has been laid out.
 */
package com.renlazo.photobackground.photocollage.views;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The three-frame collage: PhotoCollageView's photos and touch handling in one of 26 layouts of
 * three frames (0 to 25), the same layouts as name art's collage.
 */
public class ThreeFrameCollageView extends PhotoCollageView {

    public ThreeFrameCollageView(Context context, int layoutType) {
        super(context, layoutType);
        // Assigned after the parent constructor has returned, so it is not yet 3 while that
        // constructor runs.
        frameCount = 3;
        // computeFrameLayout builds only the first three paths, so the fourth and fifth stay as
        // these empty Paths.
        fourthFramePath = new Path();
        fifthFramePath = new Path();
    }

    /**
     * w1 and h1 are the half cells left after three gaps, w2 and h2 the full span after three
     * gaps.
     */
    @Override
    public void computeFrameLayout() {
        // For a 1000 x 1000 view with a gap of 10 these give w1 = h1 = 485 and w2 = h2 = 970, the
        // numbers used in the traces below. Before layout getWidth() and getHeight() return 0,
        // which makes all four negative.
        float w1 = (getWidth() - (gap * 3)) / 2;
        float h1 = (getHeight() - (gap * 3)) / 2;
        float w2 = getWidth() - (gap * 3);
        float h2 = getHeight() - (gap * 3);

        // Each branch replaces the first three paths with fresh Path objects. A layoutType outside
        // 0 to 25 matches no branch, so the paths keep whatever they held and the regions below
        // are rebuilt from them.
        if (layoutType == 0) {
            //Top Left shape
            firstFramePath = new Path();
            // Left frame runs (10,10), (495,10), (495,495), (10,980), so its last edge slopes from
            // the centre down to the bottom-left, leaving room for the bottom triangle.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(w1 + gap, gap);
            firstFramePath.lineTo(w1 + gap, h1 + gap);
            firstFramePath.lineTo(gap, h2 + gap);
            firstFramePath.close();

            //Top Right shape
            secondFramePath = new Path();
            // Right frame mirrors the first one gap to its right: (505,10), (990,10), (990,980),
            // (505,495).
            secondFramePath.moveTo(w1 + (gap * 2), gap);
            secondFramePath.lineTo((w1 * 2) + (gap * 2), gap);
            secondFramePath.lineTo((w1 * 2) + (gap * 2), h2 + gap);
            secondFramePath.lineTo((w1) + (gap * 2), h1 + gap);
            secondFramePath.close();

            //Bottom Shape
            thirdFramePath = new Path();
            // Bottom triangle runs from (15,990) up to the centre (500,505) and back down to
            // (985,990). Its base starts half a gap further in than the side frames and one gap
            // below where they end.
            thirdFramePath.moveTo((gap / 2) + gap, (gap * 2) + h2);
            // getWidth() / 2 is integer division, so an odd width such as 1081 puts the apex at x
            // 540.
            thirdFramePath.lineTo(getWidth() / 2, (gap * 2) + h1);
            thirdFramePath.lineTo((gap / 2) + gap + w2, (gap * 2) + h2);
            thirdFramePath.close();
        } else if (layoutType == 1) {
            //Left First Shape
            firstFramePath = new Path();
            // Layout 1 flips layout 0 vertically: the left frame runs (10,20), (10,990),
            // (495,990), (495,505), so its top edge slopes down from the top-left corner to the
            // centre.
            firstFramePath.moveTo(gap, gap * 2);
            firstFramePath.lineTo(gap, (gap * 2) + h2);
            firstFramePath.lineTo(gap + w1, (gap * 2) + h2);
            firstFramePath.lineTo(gap + w1, (gap * 2) + h1);
            firstFramePath.close();

            //Right Second Shape
            secondFramePath = new Path();
            // Right frame mirrors it: (990,20), (990,990), (505,990), (505,505).
            secondFramePath.moveTo((w1 * 2) + (gap * 2), gap * 2);
            secondFramePath.lineTo((w1 * 2) + (gap * 2), (gap * 2) + h2);
            secondFramePath.lineTo((w1) + (gap * 2), (gap * 2) + h2);
            secondFramePath.lineTo((w1) + (gap * 2), (gap * 2) + h1);
            secondFramePath.close();

            //Top Third Shape
            thirdFramePath = new Path();
            // Top triangle (15,10), (500,495), (985,10) points its apex down into the space
            // between the two sloped edges.
            thirdFramePath.moveTo((gap / 2) + gap, (gap));
            thirdFramePath.lineTo(getWidth() / 2, (gap) + h1);
            thirdFramePath.lineTo((gap / 2) + gap + w2, (gap));
            thirdFramePath.close();
        } else if (layoutType == 2) {
            //Top Right shape
            firstFramePath = new Path();
            // Layout 2 turns layout 0 on its side: the top frame runs (20,10), (990,10),
            // (990,495), (505,495), its left edge sloping from the top-left to the centre.
            firstFramePath.moveTo((gap * 2), (gap));
            firstFramePath.lineTo((gap * 2) + w2, gap);
            firstFramePath.lineTo((gap * 2) + w2, (gap) + h1);
            firstFramePath.lineTo((gap * 2) + w1, (gap) + h1);
            firstFramePath.close();

            //Bottom Right Shape
            secondFramePath = new Path();
            // Bottom frame mirrors it: (20,990), (990,990), (990,505), (505,505).
            secondFramePath.moveTo((gap * 2), (gap * 2) + h2);
            secondFramePath.lineTo((gap * 2) + w2, (gap * 2) + h2);
            secondFramePath.lineTo(w2 + (gap * 2), (gap * 2) + h1);
            secondFramePath.lineTo((gap * 2) + w1, h1 + (gap * 2));
            secondFramePath.close();

            //Simple Left Shape
            thirdFramePath = new Path();
            // Left triangle (10,15), (10,985), (495,500); getHeight() >> 1 halves the height as an
            // integer, 500 here.
            thirdFramePath.moveTo(gap, (gap + (gap / 2)));
            thirdFramePath.lineTo(gap, h2 + (gap + (gap / 2)));
            thirdFramePath.lineTo(w1 + gap, getHeight() >> 1);
            thirdFramePath.close();
        } else if (layoutType == 3) {
            //Top Left shape
            firstFramePath = new Path();
            // Layout 3 mirrors layout 2: the top frame runs (10,10), (980,10), (495,495),
            // (10,495), its right edge sloping down to the centre.
            firstFramePath.moveTo((gap), (gap));
            firstFramePath.lineTo((gap) + w2, gap);
            firstFramePath.lineTo((gap) + w1, (gap) + h1);
            firstFramePath.lineTo((gap), (gap) + h1);
            firstFramePath.close();

            //Bottom Left Shape
            secondFramePath = new Path();
            // Bottom frame (10,505), (495,505), (980,990), (10,990).
            secondFramePath.moveTo((gap), (gap * 2) + h1);
            secondFramePath.lineTo((gap) + w1, (gap * 2) + h1);
            secondFramePath.lineTo(w2 + (gap), (gap * 2) + h2);
            secondFramePath.lineTo(gap, h2 + (gap * 2));
            secondFramePath.close();

            //Simple Right Shape
            thirdFramePath = new Path();
            // Right triangle (990,15), (990,985) with its apex at (505,500), pointing left at the
            // centre.
            thirdFramePath.moveTo((gap * 2) + (w2), gap + (gap / 2));
            thirdFramePath.lineTo((gap * 2) + (w2), h2 + (gap + (gap / 2)));
            thirdFramePath.lineTo((gap * 2) + w1, getHeight() >> 1);
            thirdFramePath.close();
        } else if (layoutType == 4) {
            // point, a fifth of the width left after three gaps, is the band thickness around the
            // centre square, and width is the half column: 194 and 485 in the example. point is
            // used for vertical insets too, so on a non-square view the band is equally thick on
            // all sides.
            float point = (getWidth() - (gap * 3)) * .2f;
            float width = (getWidth() - (gap * 3)) / 2;
            //Left Large Rectangle
            firstFramePath = new Path();
            // Left frame is a C-shaped band: from (10,10) across to (495,10), in to (204,204),
            // down to (204,796), out to (495,796) and down to (495,990), wrapping the left half of
            // the centre square.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap + width, gap);
            firstFramePath.lineTo(gap + width, gap + point);
            firstFramePath.lineTo(gap + point, gap + point);
            firstFramePath.lineTo(gap + point, getHeight() - (gap + point));
            firstFramePath.lineTo(gap + width, getHeight() - (gap + point));
            firstFramePath.lineTo(gap + width, getHeight() - gap);
            firstFramePath.lineTo(gap, getHeight() - gap);
            firstFramePath.close();

            //Right Large Rectangle
            secondFramePath = new Path();
            // Right frame mirrors it between x 505 and 990, stepping in to x 796 between y 204 and
            // 796.
            secondFramePath.moveTo((gap * 2) + width, gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo((gap * 2) + width, getHeight() - gap);
            secondFramePath.lineTo((gap * 2) + width, getHeight() - (gap + point));
            secondFramePath.lineTo(getWidth() - (gap + point), getHeight() - (gap + point));
            secondFramePath.lineTo(getWidth() - (gap + point), gap + point);
            secondFramePath.lineTo(width + gap * 2, gap + point);
            secondFramePath.close();

            //Small Square
            thirdFramePath = new Path();
            // Centre square from (214,214) to (786,786), one gap inside the band's inner edges at
            // 204 and 796.
            thirdFramePath.moveTo((gap * 2) + point, (gap * 2) + point);
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + point), (gap * 2) + point);
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + point), getHeight() - ((gap * 2) + point));
            thirdFramePath.lineTo((gap * 2) + point, getHeight() - (point + (gap * 2)));
            thirdFramePath.close();
        } else if (layoutType == 5) {
            // Layout 4 turned a quarter: width here is half the height left after three gaps, so
            // the two bands split top from bottom, while point still comes from the width.
            float point = (getWidth() - (gap * 3)) * .2f;
            float width = (getHeight() - (gap * 3)) / 2;
            //Nose Like Top Shape
            firstFramePath = new Path();
            // Top frame is an upside-down U: the full strip from y 10 to 495 with the rectangle
            // from (204,204) to (796,495) left out.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(getWidth() - gap, gap);
            firstFramePath.lineTo(getWidth() - gap, gap + width);
            firstFramePath.lineTo(getWidth() - (gap + point), gap + width);
            firstFramePath.lineTo(getWidth() - (gap + point), gap + point);
            firstFramePath.lineTo(gap + point, gap + point);
            firstFramePath.lineTo(gap + point, gap + width);
            firstFramePath.lineTo(gap, gap + width);
            firstFramePath.close();

            //Bottom Side Shape
            secondFramePath = new Path();
            // Bottom frame is the matching U from y 505 to 990, open towards the centre square.
            secondFramePath.moveTo(gap, (gap * 2) + width);
            secondFramePath.lineTo(gap + point, (gap * 2) + width);
            secondFramePath.lineTo(gap + point, getHeight() - (gap + point));
            secondFramePath.lineTo(getWidth() - (gap + point), getHeight() - (gap + point));
            secondFramePath.lineTo(getWidth() - (gap + point), (gap * 2) + width);
            secondFramePath.lineTo(getWidth() - gap, (gap * 2) + width);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.close();

            //Small Square in Middle
            thirdFramePath = new Path();
            thirdFramePath.moveTo((gap * 2) + point, (gap * 2) + point);
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + point), (gap * 2) + point);
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + point), getHeight() - ((gap * 2) + point));
            thirdFramePath.lineTo((gap * 2) + point, getHeight() - (point + (gap * 2)));
            thirdFramePath.close();
        } else if (layoutType == 6) {
            // Here point is a fifth of the width less two gaps, 196 in the example, while width is
            // still the half column, 485.
            float point = (getWidth() - (gap * 2)) * .2f;
            float width = (getWidth() - (gap * 3)) / 2;
            //Left Shape with arc cut-out
            firstFramePath = new Path();
            // Left frame is the left column up to x 495 with a half ellipse carved from its right
            // side between y 206 and 794.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - gap);
            firstFramePath.lineTo(gap + width, getHeight() - gap);
            firstFramePath.lineTo(gap + width, getHeight() - (gap + point));
            //Oval code
            float distCenter = getWidth() - (gap * 2) - point * 2;
            float distHeight = getHeight() - (gap * 2) - (point * 2);
            // The ellipse is centred on the column edge at x 495, spans the view less two gaps and
            // two points each way (588 by 588 here) and ends point plus gap above the bottom, so
            // its box is (201,206) to (789,794).
            RectF oval = new RectF(width + gap - (distCenter / 2), getHeight() - (point + gap) - (distHeight),
                    width + gap + (distCenter / 2), getHeight() - (point + gap));
            // Android measures arc angles clockwise from the positive x axis, so starting at 90
            // (the bottom) and sweeping 180 traces the left half from (495,794) up to (495,206).
            // The path already sits at that start point, so the joining line has zero length.
            firstFramePath.arcTo(oval, 90, 180);
            firstFramePath.lineTo(gap + width, gap);
            firstFramePath.close();

            //Right Shape with arc cut-out
            secondFramePath = new Path();
            secondFramePath.moveTo((gap * 2) + width, gap);
            // Right frame reaches the top of its own half ellipse at (505,206), whose box is the
            // first one shifted one gap right.
            secondFramePath.lineTo((gap * 2) + width, gap + point);
            //Oval code
            RectF oval2 = new RectF((gap * 2) + width - (distCenter / 2), gap + point, ((gap * 2) + width) + (distCenter / 2), gap + point + distHeight);
            // Starting at -90 (the top) and sweeping 180 traces the right half down to (505,794),
            // bulging into the right frame.
            secondFramePath.arcTo(oval2, -90, 180);
            secondFramePath.lineTo(width + (gap * 2), getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.close();

            //Small Oval in center
            thirdFramePath = new Path();
            // Centre oval: its box is the view less four gaps and two points each way, 568 by 568
            // centred on (500,500). The move goes to its top point so the first arc starts where
            // the path already is.
            thirdFramePath.moveTo(getWidth() / 2, (gap * 2) + point);
            float oWidth = getWidth() - (gap * 4) - (point * 2);
            float oHeight = getHeight() - (point * 2) - (gap * 4);
            RectF oval3 = new RectF(getWidth() / 2 - (oWidth / 2), getHeight() / 2 - (oHeight / 2), getWidth() / 2 + (oWidth / 2), getHeight() / 2 + (oHeight / 2));
            // Two 180-degree sweeps, right half then left half, trace the whole ellipse, which
            // sits one gap inside both carved edges.
            thirdFramePath.arcTo(oval3, -90, 180);
            thirdFramePath.arcTo(oval3, 90, 180);
        } else if (layoutType == 7) {
            // Layout 6 turned a quarter: width here is half the height after three gaps (485), and
            // the ellipses cut into the top and bottom frames instead.
            float point = (getWidth() - (gap * 2)) * .2f;
            float width = (getHeight() - (gap * 3)) / 2;
            //Top Nose Shape
            firstFramePath = new Path();
            // Top frame is the strip from y 10 to 495 with a half ellipse carved up from its lower
            // edge.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, gap + width);
            firstFramePath.lineTo(gap + point, gap + width);
            //Oval Code
            float distCenter = getWidth() - (gap * 2) - (point * 2);
            float distHeight = getHeight() - (gap * 2) - (point * 2);
            // Box (206,201) to (794,789), centred on (500,495) on the strip's lower edge.
            RectF oval = new RectF(gap + point, gap + width - distHeight / 2, gap + point + distCenter, gap + width + distHeight / 2);
            // From -180 (the left point) a clockwise sweep of 180 passes through the top, tracing
            // the upper half from (206,495) to (794,495).
            firstFramePath.arcTo(oval, -180, 180);
            firstFramePath.lineTo(getWidth() - gap, gap + width);
            firstFramePath.lineTo(getWidth() - gap, gap);
            firstFramePath.close();

            //Bottom Full Shape
            secondFramePath = new Path();
            // Bottom frame starts at y 505, its upper edge broken by the lower half of an ellipse
            // centred on (500,505).
            secondFramePath.moveTo(gap, (gap * 2) + width);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, (gap * 2) + width);
            secondFramePath.lineTo(getWidth() - (gap + point), (gap * 2) + width);
            //Oval Code
            RectF oval2 = new RectF(gap + point, (gap * 2) + width - distHeight / 2,
                    gap + point + distCenter, width + (gap * 2) + distHeight / 2);
            // From 0 (the right point) a sweep of 180 passes through the bottom and ends at
            // (206,505); close then runs back to the start at (10,505).
            secondFramePath.arcTo(oval2, 0, 180);
            secondFramePath.close();

            //Small Oval in center
            thirdFramePath = new Path();
            // Same centre oval as layout 6.
            thirdFramePath.moveTo(getWidth() / 2, (gap * 2) + point);
            float oWidth = getWidth() - (gap * 4) - (point * 2);
            float oHeight = getHeight() - (point * 2) - (gap * 4);
            RectF oval3 = new RectF(getWidth() / 2 - (oWidth / 2), getHeight() / 2 - (oHeight / 2), getWidth() / 2 + (oWidth / 2), getHeight() / 2 + (oHeight / 2));
            thirdFramePath.arcTo(oval3, -90, 180);
            thirdFramePath.arcTo(oval3, 90, 180);

        } else if (layoutType == 8) {
            // p is the notch depth, 196 in the example; dWH is the half column (485) and dHV half
            // the height by integer division (500).
            float p = (getWidth() - (gap * 2)) * .2f;
            float dH = getHeight() - (gap * 2);
            float dW = getWidth() - (gap * 2);
            float dWH = (getWidth() - (gap * 3)) / 2;
            float dHV = getHeight() / 2;
            //Left Pentagon Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - gap);
            firstFramePath.lineTo(gap + dWH, getHeight() - gap);
            firstFramePath.lineTo(gap + dWH, getHeight() - (gap + p));
            // The left frame's right edge steps in from (495,794) to a point at (108,500), half of
            // p from the left gap, and back out to (495,206), forming a V notch.
            firstFramePath.lineTo(gap + (p / 2), dHV);
            firstFramePath.lineTo(gap + dWH, gap + p);
            firstFramePath.lineTo(gap + dWH, gap);
            firstFramePath.close();

            //Right Arrow Shape
            secondFramePath = new Path();
            secondFramePath.moveTo((gap * 2) + dWH, gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, gap + dH);
            secondFramePath.lineTo((gap * 2) + dWH, dH + gap);
            secondFramePath.lineTo((gap * 2) + dWH, getHeight() - (gap + p));
            // Right frame mirrors the notch, its point at (892,500).
            secondFramePath.lineTo(getWidth() - (gap + (p / 2)), dHV);
            secondFramePath.lineTo(dWH + (gap * 2), gap + p);
            secondFramePath.close();

            //Small Diamond in middle
            thirdFramePath = new Path();
            // The diamond fills the notches: top (500,211), right (882,500), bottom (500,789),
            // left (118,500). Its side points sit one gap inside the notch points at 108 and 892.
            thirdFramePath.moveTo(getWidth() / 2, (gap * 2) + (p) - (gap / 2));
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + (p / 2)), dHV);
            thirdFramePath.lineTo(getWidth() / 2, getHeight() - ((gap * 2) + p) + (gap / 2));
            thirdFramePath.lineTo((p / 2) + (gap * 2), dHV);
            thirdFramePath.close();
        } else if (layoutType == 9) {
            // Layout 8 turned a quarter: dWH is half the height after three gaps (485), and the
            // notches point up and down.
            float p = (getWidth() - (gap * 2)) * .2f;
            float dW = getWidth() - (gap * 2);
            float dWH = (getHeight() - gap * 3) / 2;
            //Top Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap + dW, gap);
            firstFramePath.lineTo(dW + (gap), gap + dWH);
            firstFramePath.lineTo(getWidth() - (gap + p), gap + dWH);
            // The top frame's lower edge rises to a point at (500,108).
            firstFramePath.lineTo(getWidth() / 2, gap + (p / 2));
            firstFramePath.lineTo(gap + p, gap + dWH);
            firstFramePath.lineTo(gap, gap + dWH);
            firstFramePath.close();

            //Bottom Shape
            secondFramePath = new Path();
            secondFramePath.moveTo(gap, (gap * 2) + dWH);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - gap, (gap * 2) + dWH);
            secondFramePath.lineTo(getWidth() - (gap + p), dWH + (gap * 2));
            // The bottom frame's upper edge dips to a point at (500,892).
            secondFramePath.lineTo(getWidth() / 2, getHeight() - ((gap + p / 2)));
            secondFramePath.lineTo(gap + p, dWH + gap * 2);
            secondFramePath.close();

            //Middle Small Diamond
            thirdFramePath = new Path();
            // Diamond top (500,118), right (789,500), bottom (500,882), left (211,500); its top
            // and bottom sit one gap inside the notch points.
            thirdFramePath.moveTo(getWidth() / 2, (gap * 2) + (p / 2));
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + p) + (gap / 2), getHeight() / 2);
            thirdFramePath.lineTo(getWidth() / 2, getHeight() - ((gap * 2) + (p / 2)));
            thirdFramePath.lineTo((p + (gap * 2)) - (gap / 2), getHeight() / 2);
            thirdFramePath.close();
        } else if (layoutType == 10) {
            // Layouts 10 to 13 split the view along a diagonal: one side is a large right triangle
            // and the other holds two triangles whose apexes meet near the centre. dWH and dHV are
            // the half column and half row, 485 each here.
            float dW = getWidth() - ((gap * 2) + (gap / 2));
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Small Cone Shape
            firstFramePath = new Path();
            // Left triangle (10,15), (10,985), (495,500); the half-gap offsets at its corners keep
            // it from touching the top triangle, which starts at (15,10).
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstFramePath.lineTo(gap + dWH, getHeight() / 2);
            firstFramePath.close();

            //Top Small Cone
            secondFramePath = new Path();
            secondFramePath.moveTo(gap + (gap / 2), gap);
            secondFramePath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            secondFramePath.lineTo(getWidth() / 2, gap + dHV);
            secondFramePath.close();

            //Right Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            // Third frame is the triangle below the anti-diagonal from (990,15) to (15,990), a
            // line that passes just outside the two apexes at (495,500) and (500,495).
            thirdFramePath.lineTo(gap + (gap / 2), getHeight() - gap);
            thirdFramePath.close();

        } else if (layoutType == 11) {
            float dW = getWidth() - ((gap * 2) + (gap / 2));
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, getHeight() - gap);
            // dW + gap is 985 here, so this triangle's long edge runs from (10,15) to (985,990),
            // just below the main diagonal.
            firstFramePath.lineTo(dW + gap, getHeight() - gap);
            firstFramePath.close();

            //Top Small Cone
            secondFramePath = new Path();
            secondFramePath.moveTo(gap + (gap / 2), gap);
            secondFramePath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            secondFramePath.lineTo(getWidth() / 2, gap + dHV);
            secondFramePath.close();

            //Right Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            // Right triangle's apex is at (505,500), half a column plus a gap in from the right
            // edge.
            thirdFramePath.lineTo(getWidth() - (dWH + gap), getHeight() / 2);
            thirdFramePath.close();
        } else if (layoutType == 12) {
            float dW = getWidth() - ((gap * 2) + (gap / 2));
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Top Cone Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            // Triangle above the anti-diagonal: (10,10), (10,985), (985,10).
            firstFramePath.lineTo(getWidth() - ((gap) + (gap / 2)), gap);
            firstFramePath.close();

            //Right Shape
            secondFramePath = new Path();
            secondFramePath.moveTo(getWidth() - gap, (gap) + (gap / 2));
            secondFramePath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            secondFramePath.lineTo(getWidth() - ((gap) + dWH), getHeight() / 2);
            secondFramePath.close();

            //Bottom Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            // Bottom triangle rises to (500,505), half a row plus a gap up from the bottom.
            thirdFramePath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdFramePath.close();
        } else if (layoutType == 13) {
            float dW = getWidth() - ((gap * 2) + (gap / 2));
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Small Cone Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            firstFramePath.lineTo(gap + dWH, getHeight() / 2);
            firstFramePath.close();

            //Top Right Triangle
            secondFramePath = new Path();
            // Triangle above the main diagonal: (15,10), (990,10), (990,985).
            secondFramePath.moveTo(gap + (gap / 2), gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            secondFramePath.close();

            //Bottom Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            thirdFramePath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdFramePath.close();
        } else if (layoutType == 14) {
            float dW = getWidth() - ((gap) + (gap / 2));
            float dH = getHeight() - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Top Shape
            firstFramePath = new Path();
            // Layouts 14 to 17 pair one quarter rectangle with two quadrilaterals that share a
            // sloped cut to the centre. Here the left frame is (10,10), (10,985), (495,500),
            // (495,10).
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - ((gap) + (gap / 2)));
            firstFramePath.lineTo(gap + dWH, getHeight() / 2);
            firstFramePath.lineTo(gap + dWH, gap);
            firstFramePath.close();

            //Right Top Rectangle
            secondFramePath = new Path();
            secondFramePath.moveTo(gap * 2 + dWH, gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, gap + dHV);
            secondFramePath.lineTo(gap * 2 + dWH, gap + dHV);
            secondFramePath.close();

            //Bottom Shape
            thirdFramePath = new Path();
            // Bottom frame (15,990), (990,990), (990,505), (500,505); its sloped edge is the left
            // frame's shifted half a gap right and down.
            thirdFramePath.moveTo(gap + (gap / 2), getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - (gap + dHV));
            thirdFramePath.lineTo(getWidth() / 2, getHeight() - (gap + dHV));
            thirdFramePath.close();
        } else if (layoutType == 15) {
            float dW = getWidth() - ((gap) + (gap / 2));
            float dH = getHeight() - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Rectangle
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, gap + dHV);
            firstFramePath.lineTo(gap + dWH, gap + dHV);
            firstFramePath.lineTo(gap + dWH, gap);
            firstFramePath.close();

            //Top Right Shape
            secondFramePath = new Path();
            // Right frame (505,10), (990,10), (990,985), (505,500), its lower edge sloping from
            // the centre to the bottom-right.
            secondFramePath.moveTo(gap * 2 + dWH, gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            secondFramePath.lineTo(gap * 2 + dWH, getHeight() / 2);
            secondFramePath.close();

            //Bottom Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap, gap * 2 + dHV);
            thirdFramePath.lineTo(getWidth() / 2, gap * 2 + dHV);
            // dW here is the width less one and a half gaps, 985, so the bottom frame's right edge
            // slopes from (500,505) to (985,990), alongside the right frame's.
            thirdFramePath.lineTo(dW, getHeight() - gap);
            thirdFramePath.lineTo(gap, getHeight() - gap);
            thirdFramePath.close();
        } else if (layoutType == 16) {
            float dW = getWidth() - ((gap) + (gap / 2));
            float dH = getHeight() - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Top Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, gap + dHV);
            firstFramePath.lineTo(getWidth() / 2, gap + dHV);
            // Top frame (10,10), (10,495), (500,495), (985,10); its right edge slopes up from the
            // centre.
            firstFramePath.lineTo(dW, gap);
            firstFramePath.close();

            //Left Rectangle
            secondFramePath = new Path();
            secondFramePath.moveTo(gap, gap * 2 + dHV);
            secondFramePath.lineTo(gap + dWH, gap * 2 + dHV);
            secondFramePath.lineTo(gap + dWH, getHeight() - gap);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.close();

            //Right Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdFramePath.lineTo(gap * 2 + dWH, getHeight() / 2);
            thirdFramePath.close();
        } else if (layoutType == 17) {
            float dW = getWidth() - ((gap) + (gap / 2));
            float dH = getHeight() - ((gap) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = (getHeight() - gap * 3) / 2;
            //Left Shape
            firstFramePath = new Path();
            // Left frame (10,15), (10,995), (495,995), (495,500) in the example, its top edge
            // sloping from near the top-left corner down to the centre.
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, gap + dH);
            firstFramePath.lineTo(gap + dWH, dH + gap);
            firstFramePath.lineTo(gap + dWH, getHeight() / 2);
            firstFramePath.close();

            //Top Shape
            secondFramePath = new Path();
            secondFramePath.moveTo(gap + (gap / 2), gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, gap + dHV);
            secondFramePath.lineTo(getWidth() / 2, gap + dHV);
            secondFramePath.close();

            //Bottom Right Rectangle
            thirdFramePath = new Path();
            // Bottom-right rectangle from (505,505) to (990,990).
            thirdFramePath.moveTo(gap * 2 + dWH, gap * 2 + dHV);
            thirdFramePath.lineTo(getWidth() - gap, gap * 2 + dHV);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdFramePath.close();
        } else if (layoutType == 18) {
            float dW = getWidth() - (gap * 3);
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = getHeight() / 2;
            //Left Cone Shape
            firstFramePath = new Path();
            // Layouts 18 and 19 are three triangles alternating point-up and point-down. Here the
            // left triangle is (10,15), (10,990), (495,990).
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, getHeight() - gap);
            firstFramePath.lineTo(gap + dWH, getHeight() - gap);
            firstFramePath.close();

            //Top Cone Shape
            secondFramePath = new Path();
            secondFramePath.moveTo(gap + (gap / 2), gap);
            secondFramePath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            // Middle triangle spans the whole top and points down to (500,985).
            secondFramePath.lineTo(getWidth() / 2, getHeight() - (gap + (gap / 2)));
            secondFramePath.close();

            //Right Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(gap * 2 + dWH, getHeight() - gap);
            thirdFramePath.close();
        } else if (layoutType == 19) {
            float dW = getWidth() - (gap * 3);
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            float dWH = (getWidth() - gap * 3) / 2;
            float dHV = getHeight() / 2;
            //Left Cone Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstFramePath.lineTo(gap + dWH, gap);
            firstFramePath.close();

            //Middle Cone Shape
            secondFramePath = new Path();
            // Middle triangle points up from (500,15) to a base from (985,990) to (15,990).
            secondFramePath.moveTo(getWidth() / 2, gap + (gap / 2));
            secondFramePath.lineTo(getWidth() - (gap + (gap / 2)), getHeight() - gap);
            secondFramePath.lineTo(gap + (gap / 2), getHeight() - gap);
            secondFramePath.close();

            //Right Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap * 2 + dWH, gap);
            thirdFramePath.lineTo(getWidth() - gap, gap);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            thirdFramePath.close();
        } else if (layoutType == 20) {
            // Layouts 20 and 21 cut a diagonal band, a hexagon between two corner triangles; dW
            // and dH are the half column and half row, 485 each here.
            float dW = (getWidth() - gap * 3) / 2;
            float dH = (getHeight() - gap * 3) / 2;
            //Left Up Big Triangle
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, gap + dH);
            firstFramePath.lineTo(gap + dW, gap);
            firstFramePath.close();

            //Middle Big Hexagon
            secondFramePath = new Path();
            // Hexagon (505,10), (990,10), (990,495), (495,990), (10,990), (10,505) follows the
            // anti-diagonal, its long edges offset one gap along each axis from the triangles'
            // long edges.
            secondFramePath.moveTo(gap * 2 + dW, gap);
            secondFramePath.lineTo(getWidth() - gap, gap);
            secondFramePath.lineTo(getWidth() - gap, gap + dH);
            secondFramePath.lineTo(gap + dW, getHeight() - gap);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.lineTo(gap, gap * 2 + dH);
            secondFramePath.close();

            //Bottom Big Triangle
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, dH + gap * 2);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(gap * 2 + dW, getHeight() - gap);
            thirdFramePath.close();
        } else if (layoutType == 21) {
            float dW = (getWidth() - gap * 3) / 2;
            float dH = (getHeight() - gap * 3) / 2;
            //Big Middle Hexagon Shape
            firstFramePath = new Path();
            // Hexagon (10,10), (10,495), (505,990), (990,990), (990,505), (495,10) follows the
            // main diagonal.
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, gap + dH);
            firstFramePath.lineTo(gap * 2 + dW, getHeight() - gap);
            firstFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            firstFramePath.lineTo(getWidth() - gap, getHeight() - (gap + dH));
            firstFramePath.lineTo(gap + dW, gap);
            firstFramePath.close();

            //Bottom Small Triangle
            secondFramePath = new Path();
            secondFramePath.moveTo(gap, gap * 2 + dH);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.lineTo(gap + dW, getHeight() - gap);
            secondFramePath.close();

            //Top Right Triangle
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap * 2 + dW, gap);
            thirdFramePath.lineTo(getWidth() - gap, gap);
            thirdFramePath.lineTo(getWidth() - gap, dH + gap);
            thirdFramePath.close();
        } else if (layoutType == 22) {
            // Layouts 22 and 23 are three slanted strips. dW is half of the width less three and a
            // half gaps, 482.5 in the example.
            float dW = (getWidth() - (gap * 3) - (gap / 2)) / 2;
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            //Left Side Triangle Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap, getHeight() - (gap + (gap / 2)));
            firstFramePath.lineTo(gap + dW, gap);
            firstFramePath.close();

            //Middle Shape
            secondFramePath = new Path();
            // Middle parallelogram (502.5,10), (985,10), (497.5,990), (15,990): its top sits right
            // of its bottom, filling the space between the two triangles.
            secondFramePath.moveTo((gap * 2) + dW, gap);
            secondFramePath.lineTo(getWidth() - ((gap) + (gap / 2)), gap);
            secondFramePath.lineTo((gap + (gap / 2)) + dW, getHeight() - gap);
            secondFramePath.lineTo(gap + (gap / 2), getHeight() - gap);
            secondFramePath.close();

            //Right Triangle
            thirdFramePath = new Path();
            thirdFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - (gap + dW), getHeight() - gap);
            thirdFramePath.close();

        } else if (layoutType == 23) {
            // Layout 22 mirrored, so the strips slant the other way.
            float dW = (getWidth() - (gap * 3) - (gap / 2)) / 2;
            float dH = getHeight() - ((gap * 2) + (gap / 2));
            //Left Side Triangle Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap + (gap / 2));
            firstFramePath.lineTo(gap, getHeight() - gap);
            firstFramePath.lineTo(gap + dW, getHeight() - gap);
            firstFramePath.close();

            //Middle Shape
            secondFramePath = new Path();
            // Middle parallelogram (15,10), (497.5,10), (985,990), (502.5,990): its top sits left
            // of its bottom.
            secondFramePath.moveTo((gap + (gap / 2)), gap);
            secondFramePath.lineTo((gap + (gap / 2)) + dW, gap);
            secondFramePath.lineTo(getWidth() - ((gap) + (gap / 2)), getHeight() - gap);
            secondFramePath.lineTo((gap * 2) + dW, getHeight() - gap);
            secondFramePath.close();

            //Right Triangle
            thirdFramePath = new Path();
            thirdFramePath.moveTo((gap * 2) + (gap / 2) + dW, gap);
            thirdFramePath.lineTo(getWidth() - (gap), gap);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - ((gap) + (gap / 2)));
            thirdFramePath.close();
        } else if (layoutType == 24) {
            // Layouts 24 and 25 put quarter discs of radius r in two opposite corners; r is a
            // fifth of the width less two gaps, 196 here. This first one sits in the top-right
            // corner.
            float r = (getWidth() - gap * 2) * .2f;
            firstFramePath = new Path();
            firstFramePath.moveTo(getWidth() - gap, gap);
            firstFramePath.lineTo(getWidth() - gap, gap + r);
            // Box of a circle of radius r centred on the corner (990,10); from 90 (its bottom
            // point) a clockwise sweep of 90 ends at its left point (794,10), and close returns
            // along the top edge.
            RectF oval = new RectF((getWidth() - gap) - r, gap - r, (getWidth() - gap) + r, gap + r);
            firstFramePath.arcTo(oval, 90, 90);
            firstFramePath.close();

            //Bottom Left Shape
            secondFramePath = new Path();
            // Quarter disc at the bottom-left: the arc runs from -90 (the top point, (10,794))
            // through 90 degrees to the right point (206,990) of a circle centred on (10,990).
            secondFramePath.moveTo(gap, getHeight() - (gap + r));
            RectF oval2 = new RectF(gap - r, getHeight() - (gap + r), gap + r, getHeight() - (gap) + r);
            secondFramePath.arcTo(oval2, -90, 90);
            secondFramePath.lineTo(gap, getHeight() - gap);
            secondFramePath.close();

            //Middle Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo(gap, gap);
            thirdFramePath.lineTo(gap, getHeight() - ((gap * 2) + r));
            // The middle frame cuts the same corners with circles of radius r + gap, 206 here,
            // centred on the same corner points, which leaves a gap-wide curved strip beside each
            // disc. This arc runs from (10,784) to (216,990).
            RectF oval3 = new RectF(gap - (gap + r), getHeight() - ((gap * 2) + r), (gap * 2) + r, getHeight() - (gap) + (gap + r));
            thirdFramePath.arcTo(oval3, -90, 90);
            thirdFramePath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - gap, r + gap * 2);
            // Second cut runs from (990,216) round to (784,10) about the top-right corner; close
            // then follows the top edge back to (10,10).
            RectF oval4 = new RectF(getWidth() - ((gap * 2) + r), gap - (gap + r), (getWidth() - gap) + (gap + r), gap + (gap + r));
            thirdFramePath.arcTo(oval4, 90, 90);
            thirdFramePath.close();
        } else if (layoutType == 25) {
            // Same construction on the other diagonal: quarter discs at the top-left and
            // bottom-right.
            float r = (getWidth() - gap * 2) * .2f;
            //Top Left Shape
            firstFramePath = new Path();
            firstFramePath.moveTo(gap, gap);
            firstFramePath.lineTo(gap + r, gap);
            // Circle of radius r centred on (10,10); from 0 (the right point, (206,10)) a sweep of
            // 90 ends at the bottom point (10,206).
            RectF arcRect = new RectF(gap - r, gap - r, gap + r, gap + r);
            firstFramePath.arcTo(arcRect, 0, 90);
            firstFramePath.close();

            //Bottom Right Shape
            secondFramePath = new Path();
            secondFramePath.moveTo(getWidth() - gap, getHeight() - gap);
            secondFramePath.lineTo(getWidth() - (gap + r), getHeight() - gap);
            // Circle centred on (990,990); from 180 (the left point, (794,990)) a sweep of 90
            // reaches the top point (990,794).
            RectF oval2 = new RectF(getWidth() - (gap + r), getHeight() - (gap + r), (getWidth() - gap) + r, (getHeight() - gap) + r);
            secondFramePath.arcTo(oval2, 180, 90);
            secondFramePath.close();

            //Middle Shape
            thirdFramePath = new Path();
            thirdFramePath.moveTo((gap * 2) + r, gap);
            // As in layout 24, the middle frame is cut by circles of radius r + gap about the same
            // corners: this arc runs from (216,10) to (10,216), and the later one from (784,990)
            // to (990,784).
            RectF oval3 = new RectF(gap - (gap + r), gap - (gap + r), (gap) + (gap + r), gap + (gap + r));
            thirdFramePath.arcTo(oval3, 0, 90);
            thirdFramePath.lineTo(gap, getHeight() - gap);
            thirdFramePath.lineTo(getWidth() - ((gap * 2) + r), getHeight() - gap);
            RectF o4 = new RectF(getWidth() - ((gap * 2) + r), getHeight() - ((gap * 2) + r), (getWidth() - gap) + (gap + r), (getHeight() - (gap)) + (r + gap));
            thirdFramePath.arcTo(o4, 180, 90);
            thirdFramePath.lineTo(getWidth() - gap, gap);
            thirdFramePath.close();
        }
        // Only the first three regions are rebuilt, each from whichever path object its field now
        // holds; nothing here touches the fourth or fifth.
        setRegion(firstFrameRegion, firstFramePath);
        setRegion(secondFrameRegion, secondFramePath);
        setRegion(thirdFrameRegion, thirdFramePath);
        // Schedules a redraw so the new shapes show.
        invalidate();
    }
}
