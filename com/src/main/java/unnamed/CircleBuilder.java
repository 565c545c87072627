package unnamed;

/**
 * Precomputes a rotation step for a regular polygon of count vertices and keeps a scratch point
 * array reused by every build call, so one instance is not safe to share across threads.
 */
public class CircleBuilder
    {
    // ============================================================================
    public FloatPoint2[] points;
    public int           count;
    public float         radius;
    public double        angleStep;
    public double        cosStep;
    public double        sinStep;

    // ============================================================================
    public CircleBuilder(int pointCount, float radius)
        {
        this.count = pointCount;
        this.radius = radius;

        // The vertex count is forced to a positive multiple of four, e.g. 3 becomes 4 and 10
        // becomes 12, so fillCircle can place exact points on the axes and mirror the upper half.
        if (count < 4)
            count = 4;
        else if (count % 4 != 0)
            // round count up to the next multiple of four
            count += 4 - count % 4;

        angleStep = Angles.TWO_PI / count;
        cosStep = Math.cos(angleStep);
        sinStep = Math.sin(angleStep);

        // Twice count plus one so buildSubdivided can write two arcs plus a closing point into the
        // same array.
        int nPoints = 2 * count + 1;
        points = new FloatPoint2[nPoints];
        for (int i = 0; i < nPoints; ++i)
            points[i] = new FloatPoint2();
        }

    public int getCount()
        {
        return count;
        }

    public float getRadius()
        {
        return radius;
        }

    public void buildOutline(
        FloatPoint2 center,
        Bounds receiver)
        {
        fillCircle(center, points);
        FloatRect shape = new FloatRect();
        // count vertices plus the repeated first point that closes the contour.
        int       nPoints = count + 1;
        buildPath(points, nPoints, shape);
        receiver.accept(points, nPoints, shape);
        }

    /**
     * Builds a capsule around the segment points[0] to points[1]: a half circle around each end
     * joined by the straight sides, written into this.points.
     */
    public void buildSubdivided(
        FloatPoint2[] points,
        Bounds receiver)
        {
        Path normal = new Path();
        // The normal scaled to the radius gives the two tangent points on the end cap around
        // points[1].
        scaledNormal(points[0], points[1], normal);
        FloatPoint2 from = new FloatPoint2((float)(points[1].x + normal.x),
                                           (float)(points[1].y + normal.y));
        FloatPoint2 to   = new FloatPoint2((float)(points[1].x - normal.x),
                                           (float)(points[1].y - normal.y));

        int[] n = { 0 }; // int array because walkArc() writes the point
                         // count into it
        walkArc(from, to, points[1], this.points, 0, n);
        int nPoints = n[0];

        scaledNormal(points[1], points[0], normal);
        from.x = (float)(points[0].x + normal.x);
        from.y = (float)(points[0].y + normal.y);
        to.x = (float)(points[0].x - normal.x);
        to.y = (float)(points[0].y - normal.y);

        n[0] = 0; // reset array
        // The second arc is appended after the first, starting at index nPoints.
        walkArc(from, to, points[0], this.points, nPoints, n);
        nPoints += n[0];

        // A copy of the first point is stored again, so the contour is closed by copy, not by
        // reference.
        this.points[nPoints++] = new FloatPoint2(this.points[0].x, this.points[0].y); // closed
                                                 // contour
        FloatRect shape = new FloatRect();
        buildPath(this.points, nPoints, shape);
        receiver.accept(this.points, nPoints, shape);
        }

    /**
     * Fills the first half by repeated rotation and the second half by mirroring across the
     * center's y, so the two halves match exactly. Needs count + 1 slots.
     */
    public void fillCircle(
        FloatPoint2 center,
        FloatPoint2[] points)
        {
        int i = 0;
        int m = count / 2;

        double x = radius;

        double y = 0.0D;
        points[i].x = (float)(x + center.x);
        points[i].y = center.y;
        i++;

        // Each pass rotates (x, y) by angleStep; rounding error accumulates over the half circle
        // only, because the half is capped at m.
        while (i < m)
            {
            double prevX = x;
            x = prevX * cosStep - y * sinStep;
            y = prevX * sinStep + y * cosStep;
            points[i].x = (float)(x + center.x);
            points[i].y = (float)(y + center.y);
            ++i;
            }

        // The point at half the count lies exactly at angle PI, so it is set directly rather than
        // rotated.
        points[i].x = center.x - radius;
        points[i].y = center.y;
        ++i;

        int j = m - 1;
        // Walks j backwards so point count - k mirrors point k, e.g. with count 8 point 7 mirrors
        // point 1.
        while (i < count)
            {
            points[i].x = points[j].x;
            points[i].y = center.y - (points[j].y - center.y);
            ++i;
            --j;
            }

        // Stores a copy of points[0], so the slot is not shared with it.
        points[i] = new FloatPoint2(points[0].x, points[0].y); // circle is closed
        }

    /**
     * Writes from, the grid points of angleStep strictly between the two angles in
     * counterclockwise order, and to (unless it equals the last point), at receiver[offset]. The
     * count is returned in n[0]; the array must be large enough.
     */
    public void walkArc(
        FloatPoint2 from,
        FloatPoint2 to,
        FloatPoint2 center,
        FloatPoint2[] receiver,
        int offset,
        int[] n)
        {
        int     i = n[0];
        double  angle0 = Math.atan2(from.y - center.y, from.x - center.x);
        double  angle1 = Math.atan2(to.y - center.y, to.x - center.x);

        //  From here on, you will need to know that atan2 returns values
        //  between -PI and PI.

        //  If the initial angle is less than zero, we need to add
        //  TWO_PI, so that we start with a positive value for the angle.
        if (angle0 < 0)
            angle0 += Angles.TWO_PI;

        //  If the final angle is less than zero, do the same.
        if (angle1 < 0)
            angle1 += Angles.TWO_PI;

        //  If the final angle is also less than the initial
        //  angle, we need to add TWO_PI so that the
        // final angle is always greater than the initial angle.
        if (angle1 < angle0)
            angle1 += Angles.TWO_PI;

        // Snaps to the next multiple of angleStep, so arc points line up with the circle's vertex
        // grid.
        double angle = Math.ceil(angle0 / angleStep) * angleStep;

        // Skips a grid point that coincides with from, which is already written.
        if (angle == angle0)
            angle += angleStep;

        receiver[offset].x = from.x;
        receiver[offset].y = from.y;

        int j = 1;

        if (angle < angle1)
            {
            double x = radius * Math.cos(angle);
            double y = radius * Math.sin(angle);
            receiver[offset + j].x = (float)(x + center.x);
            receiver[offset + j].y = (float)(y + center.y);
            ++j;
            angle += angleStep;

            while (angle < angle1)
                {
                double prevX = x;
                x = prevX * cosStep - y * sinStep;
                y = prevX * sinStep + y * cosStep;
                receiver[offset + j].x = (float)(x + center.x);
                receiver[offset + j].y = (float)(y + center.y);
                ++j;
                angle += angleStep;
                }
            }

        // Avoids a duplicate end point when the last grid point equals to.
        if (!receiver[offset + j - 1].equalsPoint(to))
            {
            receiver[offset + j].x = to.x;
            receiver[offset + j].y = to.y;
            ++j;
            }

        n[0] = j;
        }

    /**
     * Unit normal of p0 to p1, rotated clockwise. Coincident points give s of zero and a NaN
     * result.
     */
    public void normalOf(
        FloatPoint2 p0,
        FloatPoint2 p1,
        Path receiver)
        {
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double s = Math.sqrt(dx * dx + dy * dy);
        receiver.x = dy / s;
        receiver.y = -dx / s;
        }

    public void scaledNormal(
        FloatPoint2 p0,
        FloatPoint2 p1,
        Path receiver)
        {
        normalOf(p0,p1,receiver);
        receiver.x *= (double)radius;
        receiver.y *= (double)radius;
        }

    /**
     * Returns choiceA if the cross product of (p1 - p0) and (p2 - p0) is
     * positive, choiceB if it is negative and choiceC if it is zero.
     */
    public static TriChoice orientation(Path p0, Path p1, Path p2)
        {
        // Twice the signed area of the triangle; positive means p2 lies left of p0 to p1.
        final double orientation = ((p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x)
            * (p1.y - p0.y));

        if (orientation > 0.0)
            return TriChoice.choiceA;
        else if (orientation < 0.0)
            return TriChoice.choiceB;
        else
            return TriChoice.choiceC;
        }

    /**
     * Returns the winding number of the point relative to the polyline.
     */
    public static int windingNumber(
        Polyline line,
        Path pt)
        {
        FloatPoint2[] points = line.getPoints();
        return windingNumberOf(points, points.length, pt);
        }

    //-------------------------------------------------------------------------
    public static int windingNumberOf(
        FloatPoint2[] points,
        int count,
        Path pt)
        {
        int wn = 0;
        // Only segments between consecutive points are checked; the points must repeat the first
        // point at the end for a closed polygon.
        int last = count - 1;

        for (int i = 0; i < last; ++i)
            {
            Path p1 = new Path(points[i].x, points[i].y);
            Path p2 = new Path(points[i + 1].x, points[i + 1].y);

            final double min = Math.min(p1.y, p2.y);

            // Half-open test on y (above min, at or below max) so a vertex touching the ray is
            // counted once.
            if (min < pt.y && Math.max(p1.y, p2.y) >= pt.y)
                if (min == p1.y) // up intersect
                    {
                    if (orientation(p1, p2, pt) != TriChoice.choiceA)
                        ++wn;
                    }
                else             // down intersect
                if (orientation(p1, p2, pt) != TriChoice.choiceB)
                    --wn;
            }

        return wn;
        }

    /**
     * Returns the distance from the segment starting at the specified vertex
     * of the polyline to the specified point.
     */
    public static double distanceToPolyline(
        FloatPoint2[] points,
        int index,
        Path point)
        {
        return distanceToSegment(points, index, index + 1, point);
        }

    /**
     * Returns the distance from the line segment defined by the specified
     * endpoint indices to the specified point.
     */
    public static double distanceToSegment(FloatPoint2[] p0,
                                           int index1,
                                           int index2,
                                           Path pt)
        {
        // Widened to double before subtracting to keep precision.
        double tx = ((double)p0[index2].x) - p0[index1].x;
        double ty = ((double)p0[index2].y) - p0[index1].y;

        if (tx == 0.0 && ty == 0.0)
            return distanceFromPoint(p0[index1], pt);

        //  Angle between the segment and the X axis.
        double alpha = Math.atan2(ty, tx);

        double ct = Math.cos(alpha);
        double st = Math.sin(alpha);

        //  Coordinates of the point relative to the segment's start.
        double px = (double)pt.x - p0[index1].x;
        double py = (double)pt.y - p0[index1].y;

        // Negated x offset; combined with st below it gives the signed perpendicular distance.
        double qx = -px;
        //  Projection of the point onto the segment's direction.
        double qy = px * ct + py * st;

        //  Length of the segment.
        double l = tx * ct + ty * st;

        //  If the projection is less than zero,
        //  then the point is behind the start point and
        //  the distance is from the point to the start point.
        if (qy < 0)
            return distanceFromPoint(p0[index1], pt);

        //  If the projection is greater than the length of the
        //  segment, then the point is past the end point and
        //  the distance is from the point to the end point.
        if (qy > l)
            {
            return distanceFromPoint(p0[index2], pt); //pass the end
            }

        //  Perpendicular distance to the segment's line.
        return Math.abs(qx * st + py * ct);
        }

    //---------------------------------------------------------------------------
    /**
     * Returns the squared distance between two points.
     */
    public static double squaredDistance(Path a, Path b)
        {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return(dx * dx + dy * dy);
        }

    //----
    /**
     * Returns the euclidean distance between two points.
     */
    public static double distance(Path a, Path b)
        {
        return Math.sqrt(squaredDistance(a, b));
        }

    //---------------------------------------------------------------------------
    public static double distanceFromPoint(
        FloatPoint2 p0,
        Path pt)
        {
        return distance(p0.asSize(), pt);
        }

    //-------------------------------------------------------------------------.
    /**
     * Sets the extent to the bounds of the first n points.
     */
    public static void buildPath(
        FloatPoint2[] points,
        int n,
        FloatRect extent)
        {
        extent.moveTo(points[0]);

        for (int i = 1; i < n; ++i)
            extent.extendTo(points[i]);
        }

    // /////////////////////////////////////////////////////////////////////////////

    /**
     * can be used to classify turns in a polyline.
     */
    public static QuadChoice classifyTurn(
        FloatPoint2 p,
        FloatPoint2 q,
        FloatPoint2 r)
        {
        Path a = new Path(p.x, p.y);
        Path b = new Path(q.x, q.y);
        Path c = new Path(r.x, r.y);

        TriChoice orientation = orientation(a, b, c);

        if (orientation == TriChoice.choiceA)
            return QuadChoice.choiceA;
        else if (orientation == TriChoice.choiceB)
            return QuadChoice.choiceB;

        double dx1, dx2;

        // Collinear case: the sign of the product tells whether r continues past q in the same
        // direction (choiceC) or doubles back (choiceD).
        if ((dx1 = b.x - a.x) != 0.0)
            dx2 = c.x - b.x;
        else
            {
            // vertical segment: compare along y
            dx1 = b.y - a.y;
            dx2 = c.y - b.y;
            }

        if (dx1 * dx2 >= 0.0)
            return QuadChoice.choiceC;
        else
            return QuadChoice.choiceD;
        }

    }
