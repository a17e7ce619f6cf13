/*
 * Builds closed Path shapes: a single curved loop, a two-lobed curve, a five-pointed star, regular
 * polygons, arbitrary polygons and cells of a 12 by 12 grid; each call returns a new Path.
 */
package com.renlazo.photobackground.photocollage.utils;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

public class PathUtils {
    /**
     * Control points lie leafHeight from coord at angles in degrees, measured clockwise from
     * straight up on a y-down canvas: alpha1 0 gives control (x, y - h), and 90 gives (x + h, y).
     * Offsets are truncated to int.
     */
    public static Path createCurvePath(int leafHeight, double alpha1,
            double alpha2, Point coord) {
        Path path = new Path();
        path.moveTo(coord.x, coord.y);
        path.cubicTo(
                coord.x
                        - (int) (leafHeight * Math
                                .sin(-Math.toRadians(alpha1))),
                coord.y
                        - (int) (leafHeight * Math
                                .cos(-Math.toRadians(alpha1))),
                coord.x
                        - (int) (leafHeight * Math
                                .sin(-Math.toRadians(alpha2))),
                coord.y
                        - (int) (leafHeight * Math
                                .cos(-Math.toRadians(alpha2))), coord.x,
                coord.y
        );

        path.close();

        return path;
    }

    public static Path createPath(int heightSize, Point coord) {
        Path path = new Path();
        // With heightSize 40, widthSize is 20: the curves run from the bottom point (x, y + 20) to
        // a notch at (x, y - 20) and back, bulging out through controls at x - 60 and x + 60.
        int widthSize = heightSize >> 1;

        path.moveTo(coord.x, coord.y + widthSize);
        path.cubicTo(coord.x - heightSize - widthSize, coord.y - widthSize,
                coord.x, coord.y - heightSize, coord.x, coord.y - widthSize);
        path.cubicTo(coord.x, coord.y - heightSize, coord.x + heightSize
                + widthSize, coord.y - widthSize, coord.x, coord.y + widthSize);

        path.close();

        return path;
    }

    public static Path createPath(final float cx, final float cy,
            final float r, final float halfR) {
        int startAngle = -90;
        // This is 72 degrees in radians: tips step by it at radius r, and inner points sit halfway
        // between them at halfR. The first tip is straight above the centre; the two points before
        // the loop plus two per pass give ten vertices.
        double rotationAngle = Math.PI * 2.0 / 5.0;
        Path star = new Path();
        star.moveTo((float) (cx + r * Math.cos(Math.toRadians(startAngle))),
                (float) (cy + r * Math.sin(Math.toRadians(startAngle))));
        star.lineTo(
                (float) (cx + halfR
                        * Math.cos(Math.toRadians(startAngle) + rotationAngle
                                / 2.0)),
                (float) (cy + halfR
                        * Math.sin(Math.toRadians(startAngle) + rotationAngle
                                / 2.0)));

        for (int i = 1; i < 5; i++) {
            star.lineTo((float) (cx + r
                    * Math.cos(Math.toRadians(startAngle) + i * rotationAngle)),
                    (float) (cy + r
                            * Math.sin(Math.toRadians(startAngle) + i
                                    * rotationAngle)));
            star.lineTo((float) (cx + halfR
                    * Math.cos(Math.toRadians(startAngle) + i * rotationAngle
                            + rotationAngle / 2.0)),
                    (float) (cy + halfR
                            * Math.sin(Math.toRadians(startAngle) + i
                                    * rotationAngle
                                    + rotationAngle / 2.0)));
        }
        star.close();
        return star;
    }

    public static Path createPath(final PointF center,
            final float radius, float startAngle, float rotationAngle) {
        Path path = new Path();
        PointF startPoint = DensityUtils.polarToPointF(radius, startAngle, center);
        path.moveTo(startPoint.x, startPoint.y);

        // Vertices fall at every angle below 360 from startAngle on: start 0 with step 60 gives
        // six, and start 30 with step 120 gives three. rotationAngle must be positive for the loop
        // to end.
        for (float i = startAngle + rotationAngle; i < 360; i += rotationAngle) {
            PointF endPoint = DensityUtils.polarToPointF(radius, i, center);
            path.lineTo(endPoint.x, endPoint.y);
        }

        path.close();

        return path;
    }

    /**
     * Closed polygon through the x, y pairs in points.
     */
    public static Path createPolygon(float... points) {
        Path path = new Path();
        // points needs an even length of at least two; an odd length reads past its end.
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
        return path;
    }

    /**
     * The rectangle from column cell[0], row cell[1] to column cell[2], row cell[3] of a 12 x 12
     * grid over width x height, with gap between it and its neighbours and the edges.
     */
    public static Path createCell(int[] cell, float width, float height, float gap) {
        // Right and bottom edges get no gap, so neighbours stay gap apart. For example, width 1212
        // and gap 12 give unitX 100: columns 0 to 6 span x 12 to 600, the next cell starts at 612,
        // and column 12 ends at 1200.
        float unitX = (width - gap) / 12, unitY = (height - gap) / 12;
        return createPolygon(gap + cell[0] * unitX, gap + cell[1] * unitY, cell[2] * unitX, gap + cell[1] * unitY,
                cell[2] * unitX, cell[3] * unitY, gap + cell[0] * unitX, cell[3] * unitY);
    }
  
}
