/*
 * Builds a polygon outline for the rectangle shape from points sampled by Polyline.sample. Hit
 * tests then use circle math, with centre shape.getCenter() and radius half of shape.width.
 */
package unnamed;

public class CircleShape extends ShapeBuilder
    {
    public FloatRect shape;

    public CircleShape(
        FloatRect shape,
        FloatRect bounds)
        {
        this.shape = shape;

        // Each array holds 121 entries, one more than the 120 passed to Polyline.sample.
        float[] xs = new float[2 * 60 + 1];
        float[] ys = new float[2 * 60 + 1];

        int     n = Polyline.sample(shape, 120, xs, ys);

        // When sampling yields no points, reset and lineTo are skipped and only close runs.
        if (n > 0)
            {
            reset();

            for (int i = 0; i < n; ++i)
                lineTo(xs[i], ys[i]);
            }

        close();
        }

    //---------------------------------------------------------------------------
    public boolean containsPoint(
        float x,
        float y)
        {
        FloatPoint2 m = shape.getCenter();
        // Compares squared distances against (width/2)² to avoid a square root; points exactly on
        // the rim count as outside.
        return((m.x - x) * (m.x - x) + (m.y - y) * (m.y - y)
            < shape.width * shape.width / 4);
        }

    //---------------------------------------------------------------------------
    public boolean intersectsRect(
        FloatRect other)
        {
        final FloatPoint2 m0 = shape.getCenter();
        final FloatPoint2 m1 = other.getCenter();

        final float r0 = shape.width * 0.5F;
        final double r1 = Math.sqrt(other.width * other.width + other.height *
            other.height) * 0.5D;

        double dist = m0.distanceTo(m1);

        // Example: r0 5 and a 6×8 rectangle give r1 5, so centres more than 10 apart are rejected
        // here.
        if (dist <= r0 + r1)
            {
            // In the same example a centre distance up to 8 is accepted at once, and 8 to 10 goes
            // to the polygon test.
            if (dist <= r0 + Math.min(other.width, other.height) * 0.5D)
                return true;

            return super.intersectsRect(other);
            }

        return false;
        }
    }
