/*
 * Builds a rounded corner by resetting the path at (0, size × interpolation) and drawing a line to
 * the point at the given angle on that radius.
 */
package app.shape;

import corner.CornerShape;

public class ArcShape extends CornerShape {

    @Override
    public void addArc(PathBuilder pathBuilder, float angle, float interpolation, float size) {
        pathBuilder.reset(0.0f, size * interpolation, 180.0f, 180.0f - angle);
        pathBuilder.lineTo(
                (float) (Math.sin(Math.toRadians(angle)) * size * interpolation),
                (float) (Math.sin(Math.toRadians(90.0f - angle)) * size * interpolation));
    }
}
