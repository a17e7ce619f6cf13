/*
 * Builds closed Path shapes: a curved loop from a point, a heart, a five-pointed star and a
 * polygon of points evenly spaced on a circle.
 */
package com.renlazo.photobackground.nameart.util;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

public class PathUtils {
    /**
     * Angle 0 aims a control point straight up and 90 aims it to the right: size 10 at (50, 50)
     * with a1 = 0 gives (50, 40). The path ends where it starts, so the curve forms a loop.
     */
    public static Path cubicPathFromAngles(int size, double a1, double a2, Point point) {
        Path path = new Path();
        path.moveTo(point.x, point.y);
        float xOne = point.x - (int)(size * Math.sin(-Math.toRadians(a1)));
        float yOne = point.y - (int)(size * Math.cos(-Math.toRadians(a1)));
        float xTwo = point.x - (int)(size * Math.sin(-Math.toRadians(a2)));
        float yTwo = point.y - (int)(size * Math.cos(-Math.toRadians(a2)));
        path.cubicTo(xOne, yOne, xTwo, yTwo, point.x, point.y);
        path.close();
        return path;
    }


    /**
     * Two mirrored curves run from the bottom tip (x, y + radius) to the dip at (x, y - radius)
     * and back, making a heart; stamp_size 20 puts the side control points at x - 30 and x + 30.
     */
    public static Path circlePath(int stamp_size, Point point) {

        int radius = stamp_size >> 1;

        Path heartPath = new Path();
        heartPath.moveTo(point.x, point.y + radius);
        heartPath.cubicTo(point.x - stamp_size - radius, point.y - radius, point.x, point.y - stamp_size, point.x, point.y - radius);
        heartPath.cubicTo(point.x, point.y - stamp_size, point.x + stamp_size + radius, point.y - radius, point.x, point.y + radius);
        heartPath.close();

        return heartPath;

    }

    // Five-pointed star, alternating outer and inner vertices starting at the top.
    public static Path ringPath(float cx, float cy,
                                float outerRadius, float innerRadius) {

        // Outer points are 72 degrees apart, and each inner point sits half a step past one. -90
        // degrees is the top because y grows downward.
        double step = 2 * Math.PI / 5;

        Path path = new Path();
        path.moveTo((float) (cx + outerRadius * Math.cos(Math.toRadians(-90))),
                (float) (cy + outerRadius * Math.sin(Math.toRadians(-90))));
        path.lineTo(
                (float) (cx + innerRadius * Math.cos(Math.toRadians(-90) + step / 2.0)),
                (float) (cy + innerRadius * Math.sin(Math.toRadians(-90) + step / 2.0)));

        for (int i = 1; i < 5; i++) {
            path.lineTo((float) (cx + outerRadius * Math.cos(Math.toRadians(-90) + step * i)),
                    (float) (cy + outerRadius * Math.sin(Math.toRadians(-90) + step * i)));
            path.lineTo((float) (cx + innerRadius * Math.cos(Math.toRadians(-90) + step * i + step / 2.0)),
                    (float) (cy + innerRadius * Math.sin(Math.toRadians(-90) + step * i + step / 2.0)));
        }
        path.close();
        return path;
    }


    /**
     * Points stop before 360, so seed 0 and angle 60 give a hexagon at 0 to 300 degrees; angle
     * must be positive for the loop to end.
     */
    public static Path sectorPath(PointF center, float radius, float seed, float angle) {
        Path path = new Path();

        PointF currentPoint = BitmapUtils.pointOnCircle(radius, seed, center);
        path.moveTo(currentPoint.x, currentPoint.y);
        seed += angle;
        while (seed < 360) {
            currentPoint = BitmapUtils.pointOnCircle(radius, seed, center);
            path.lineTo(currentPoint.x, currentPoint.y);
            seed += angle;
        }
        path.close();
        return path;
    }
}
