package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.rtree.OpsRTree;

/**
 * Extends a FloatRectangle to allow multipoint coordinates
 */
public class OpsExtent extends FloatRectangle
{


	/**
	 * Constructor, which takes an array of coordinates. Assumption is that
	 * the point collection define a rectangle.
	 *
	 * @param coordinates - An array of points.
	 */
	public OpsExtent(FloatPoint[] coordinates) {
		// The supplied array is held by reference, not copied. Code that reads it by index, such
		// as getCorners() and intersects(), reads indices 0 to 3, so at least four points are
		// needed.
		super(coordinates);

		points = coordinates;
	}



	/**
	 * Constructor, which takes a FloatRectangle.
	 *
	 * @param extent A FloatRectangle that gets converted into points.
	 */
	public OpsExtent(FloatRectangle extent) {
		super(extent.x,
			  extent.y,
			  extent.width,
			  extent.height);

		points = new FloatPoint[4];

		// The corner order is origin, +x, opposite, +y. intersects() uses points[0] and points[3]
		// to derive the edge direction.
		points[0] = new FloatPoint(extent.x,
								   extent.y);
		points[1] = new FloatPoint(extent.x + extent.width,
								   extent.y);
		points[2] = new FloatPoint(extent.x + extent.width,
								   extent.y + extent.height);
		points[3] = new FloatPoint(extent.x,
								   extent.y + extent.height);
	}



    /**
     * Get the bounding rectangle of the extent.
     */
    public FloatRectangle getBounds()
	{
		return this;
	}



	/**
	 * Transforms and maps the points of an extent to the new coordinate
	 * origin. It rotates the extent about the coordinate axes to make their
	 * computation easier.
	 *
	 * @param extent Extent to translate.
	 * @param origin new origin.
	 * @param cosTheta cos(theta) where theta is the rotation angle
	 * @param sinTheta sin(theta) where theta is the rotation angle.
	 * @return Bounding rectangle of the transformed points.
	 */
	private static FloatRectangle transform(OpsExtent extent,
		FloatPoint origin,
		double cosTheta,
		double sinTheta)
	{
		FloatPoint[] coordinate = new FloatPoint[4];
		float x;
		float y;

		for (int i = 0;
			 i < 4;
			 ++i) {
			// Each point is rotated by theta about origin. The rotation is a standard 2D rotation
			// applied to the offset from origin.
			x = (float) ((extent.points[i].x - origin.x) * cosTheta
							  - (extent.points[i].y - origin.y) * sinTheta);
			y = (float) ((extent.points[i].y - origin.y) * cosTheta
							  + (extent.points[i].x - origin.x) * sinTheta);
			coordinate[i] = new FloatPoint(x,
					y);
		}

		return new FloatRectangle(coordinate);
	}



	/**
	 * Checks if two rectangles are overlapping one another.
	 *
	 * @param firstExtent -First rectangle.
	 * @param secondExtent -Second rectangle.
	 * @return true if they are intersecting each other.
	 *
	 */
	static boolean intersects(OpsExtent firstExtent, OpsExtent secondExtent)
	{
		// A null extent never counts as intersecting.
		if ((null == firstExtent) || (null == secondExtent) )
            return false;

        FloatRectangle bound1 = firstExtent.getBounds();
        FloatRectangle bound2 = secondExtent.getBounds();

        // The tests run from cheapest to most expensive. Disjoint bounds rule out overlap, and
        // containment of one set of bounds in the other counts as overlap without any rotation.
        if (!bound1.intersects(bound2) )
            return false;

        if (bound1.contains(bound2) )
            return true;

        if (bound2.contains(bound1) )
            return true;

        // Compute the first basic length and the angles between the two figure
        FloatPoint[] points1 = firstExtent.points;
        FloatPoint[] points2 = secondExtent.points;

        // These are the components of the edge from point 0 to point 3 of each extent.
        float length1 = points1[3].y - points1[0].y;
        float length2 = points1[3].x - points1[0].x;
        float length3 = points2[3].y - points2[0].y;
        float length4 = points2[3].x - points2[0].x;

        // A zero component skips the rotated test and is reported as intersecting, because the
        // bounds already overlap.
        if ( (0f == length2) || (0f == length4) || (0f == length4) ||
             (0f == length3))
            return true;

        // The angle is taken from the first extent's edge from point 0 to point 3. Both extents
        // are rotated by it before their bounds are compared again.
        double L = Math.sqrt(length2 * length2 + length1 * length1);

        double cosTheta = length2 / L;
        double sinTheta = -length1 / L;

		// Transform the extents relative to the first point
		FloatRectangle extent1 = transform(firstExtent,
										   points1[0],
                                           cosTheta,
                                           sinTheta);
		FloatRectangle extent2 = transform(secondExtent,
										   points1[0],
                                           cosTheta,
                                           sinTheta);

        return extent1.intersects(extent2);
	}



	/**
	 * Check whether an extent overlaps another extent by cycling through the Rtree.
	 *
	 * @param rtree OpsRTree
	 * @return boolean
	 */
	public boolean isAnOverposting(OpsRTree rtree)
	{
		// This returns on the first extent from the tree that overlaps this one. Every item the
		// tree returns must be an OpsExtent, or the cast throws.
		rtree.beginSearch(this.getBounds());
		OpsExtent refExtent;
		for (refExtent = (OpsExtent) rtree.getNextItem();
			 refExtent != null;
			 refExtent = (OpsExtent) rtree.getNextItem()) {
			if (OpsExtent.intersects(refExtent, this)) {
				return true;
			}
		}

		return false;
	}



	/**
	 * Get the corners of the extent
	 *
	 * @param xCoordinates receives the x-coordinates of the four corners.
	 * @param yCoordinates receives the y-coordinates of the four corners.
	 */
    public void getCorners(float[] xCoordinates, float []yCoordinates)
    {
        // Both output arrays need room for at least four elements.
        for (int i = 0; i < 4; ++i) {
            xCoordinates[i] = points[i].x;
            yCoordinates[i] = points[i].y;
        }
    }



	/**
	 * A collection of points to be used to represent a rectangle.
	 */
	FloatPoint[] points;
}
