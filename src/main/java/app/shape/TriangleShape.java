/*
 * Builds a symmetric peak over an edge: the constructor trims 0.001 from radius, then
 * addLeadingEdge moves to the left base, rises to the apex and descends.
 */
package app.shape;

public final class TriangleShape extends CardHelper {

    public final float radius;

    public TriangleShape(float radius) {
        this.radius = radius - 0.001f;
    }

    // Draws a pointed marker rising above the edge at centerX.
    @Override
    public void addLeadingEdge(
            float actual, float centerX, float interpolation, PathBuilder pathBuilder) {

        // With edge r·√2/2, vertical also equals r/√2; radius 10 gives about 7.07 for both.
        float edge = (float) (Math.sqrt(2) * radius / 2);
        float vertical =
                (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(edge, 2));

        pathBuilder.moveTo(
                centerX - edge,
                vertical - (float) (Math.sqrt(2) * radius - radius));

        pathBuilder.lineTo(centerX, -(float) (Math.sqrt(2) * radius - radius));
        pathBuilder.lineTo(
                centerX + edge,
                vertical - (float) (Math.sqrt(2) * radius - radius));
    }
}
