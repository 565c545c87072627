package com.evrinex.mapGuide.ops.geometry;

/** Contains geometry and functionality for line segments*/
public class LineSegment
{
    /**
     * Values returned by lineSide.
     */
    static final int LEFT_OF_LINE  = -1;
    static final int RIGHT_OF_LINE =  1;
    static final int ON_LINE       =  0;


    public float x0, y0, x1, y1;


    public LineSegment(float _x0, float _y0, float _x1, float _y1)
    {
    	x0 = _x0;  y0 = _y0;  x1 = _x1;  y1 = _y1;
    }


   /** returns true if a point is picked within a pick aperture */
   public boolean isPointPicked(FloatRectangle pickBounds,
								float x, float y)
   {
       return pickBounds.contains(x,y);
   }


   /**
    * True when i2 lies in the closed range [i0, i1]; it is false whenever i0 > i1.
    */
   static boolean inInterval(float i0, float i1, float i2)
    {
        return ((i0 <= i2 && i2 <= i1));
    }



	/** returns true if the lines midpoint is picked */
	public boolean isMidpointPicked(FloatRectangle  pickBounds)
	{
		return pickBounds.contains(((x0 + x1) / 2f), ((y0 + y1) / 2f));
	}


	/** returns true if the line is picked within the pick aperture,
		using the Liang-Barsky clipping test when neither endpoint
		lies inside the aperture. */
	public boolean isPicked(FloatRectangle pickBounds)
	{
		// Cheap bounding-box rejection runs first so the clipping test only sees segments whose
		// extent overlaps the aperture.
		if (! extentIntersects(pickBounds)) return false;

		// An endpoint inside the aperture already decides the pick.
		if ((pickBounds.contains(x0, y0)) || (pickBounds.contains(x1, y1)))
			return true;

		// finally test if we would intersect the pick extent
		return liangBarskyTest(pickBounds);
	}


	/** returns the bounds of this segment */
	public FloatRectangle getBounds()
	{
		float left, right, top, bottom;
		if (x0 <= x1)
		{
			left = x0;
			right = x1;
		}
		else
		{
			left = x1;
			right = x0;
		}

		if (y0 <= y1)
		{
			top = y0;
			bottom = y1;
		}
		else
		{
			top = y1;
			bottom = y0;
		}
		return new FloatRectangle(left, top, right - left, bottom - top);
	}


	/** returns true if this line segments extent intersects r */
	public boolean extentIntersects(FloatRectangle r)
	{
		// Both endpoint orders are handled so the rejection works without building a bounds
		// rectangle.
		if (x0 <= x1)
		{	if (x1 < r.x || x0 > r.xMax()) return false;
		}
		else
			if (x0 < r.x || x1 > r.xMax()) return false;

		if (y0 <= y1)
		{ 	if (y1 < r.y || y0 > r.yMax()) return false;
		}
		else if (y0 < r.y || y1 > r.yMax()) return false;

		return true;
	}


	/** returns true if this lines segments extent intersects the
		extent of outers. */
	public boolean extentIntersects(LineSegment outers)
	{
		float left, right, top, bottom;
		float outerLeft, outerRight, outerTop, outerBottom;

		if (x0 <= x1)
		{
		  left = x0;
		  right = x1;
		}
		else
		{
		  left = x1;
		  right = x0;
	    }
		if (outers.x0 <= outers.x1)
		{
		  outerLeft = outers.x0;
		  outerRight = outers.x1;
		}
		else
		{
		  outerLeft = outers.x1;
		  outerRight = outers.x0;
		}
		if (right < outerLeft || left > outerRight) return false;

		if (y0 <= y1)
		{
		  top = y0;
		  bottom = y1;
	    }
	    else
	    {
		  top = y1;
		  bottom = y0;
		}
		if (outers.y0 <= outers.y1)
		{
		  outerTop = outers.y0;
		  outerBottom = outers.y1;
		}
		else
		{
		  outerTop = outers.y1;
		  outerBottom = outers.y0;
		}
		if (bottom < outerTop || top > outerBottom) return false;

  		return true;
	}


	/** find if two segments intersect: each segment's endpoints must
		lie on different sides of the other segment's line.
	   @param line1 first line to test with
	   @return if the two segments intersect or not
	 */
	public boolean intersectsSegment(LineSegment line1)
	{
	    // Bounding boxes must overlap first, which also rejects collinear segments that do not
	    // overlap.
	    if (! extentIntersects(line1)) return false;

		int side1 = line1.lineSide(x0, y0);
		int side2 = lineSide(line1.x0, line1.y0);
		// Strict side inequality means a segment touching the other only at an endpoint (ON_LINE
		// on one side) can still count as crossing, as the driver's segments show.
		if (side1 != line1.lineSide(x1, y1) && side2 != lineSide(line1.x1, line1.y1))
			return true;

		return false;
	}


	/** orients the pick bounds along the direction of this segment
	    and runs the Liang-Barsky interval test.
	*/
	private boolean liangBarskyTest(FloatRectangle  pickBounds)
	{
	    float minXExtent, maxXExtent;

	    // When the segment runs toward smaller x, the extents are swapped so that dividing by a
	    // negative dx still gives the entry parameter as the lower bound.
	    if (x0 <= x1)
	    {
			minXExtent = pickBounds.x;
			maxXExtent = pickBounds.xMax();
	    }
	    else
	    {
			minXExtent = pickBounds.xMax();
			maxXExtent = pickBounds.x;
	    }


	    float minYExtent, maxYExtent;
	    if (y0 <= y1)
	    {
			minYExtent = pickBounds.y;
			maxYExtent = pickBounds.yMax();
	    }
	    else
	    {
			minYExtent = pickBounds.yMax();
			maxYExtent = pickBounds.y;
	    }

		return liangBarskyTest(pickBounds, minXExtent, maxXExtent,
        					   minYExtent, maxYExtent);
	}



	/** returns true if the parameter intervals of the segment against
	    the given extents overlap */
	private boolean liangBarskyTest(FloatRectangle pickBounds,
									float minXExtent, float maxXExtent,
									float minYExtent, float maxYExtent)
	{
	    double dx;
	    // Axis-aligned segments return true at once; this relies on the earlier extent check
	    // having confirmed overlap, which is exact for such segments.
	    if ((dx = x1 - x0) == 0)
	    {
    		//vertical line test
	    	return true;
	    }

	    double dy;
	    if ((dy = y1 - y0) == 0)
	    {
			//horizontal line test
			return true;
	    }


		// maximum of lower intervals
	    double lowerIntervalMax = Math.max(((minXExtent - x0) / dx),
			                               ((minYExtent - y0) / dy));

	    // Entry past t=1 means the segment ends before reaching the aperture.
	    if (lowerIntervalMax > 1.0) return false;

    	// minimum of upper intervals
      	double upperIntervalMin = Math.min(((maxXExtent - x0) / dx),
								           ((maxYExtent - y0) / dy));

		// The segment hits the box when the latest entry comes no later than the earliest exit.
		return (lowerIntervalMax <= upperIntervalMin);
	}



	/** returns on which side of this line segment, from start to
		finish, the point lies: LEFT_OF_LINE, RIGHT_OF_LINE or ON_LINE.
	  */
	public int lineSide(float pointX, float pointY)
	{
		// Uses a 2D cross product in double to avoid float rounding. For (0,0)-(1,0) and the point
		// (0,1) the result is 1, so the point is LEFT_OF_LINE.
		double result = ((double) x1 - x0) * ((double) pointY - y0) - ((double) pointX - x0) * ((double) y1 - y0);

		if (result > 0)
			return LEFT_OF_LINE;
		if (result < 0)
			return RIGHT_OF_LINE;
		return ON_LINE;
	}


	/** simple test driver.
	 */
	public static void main(String[] args)
	{
		// Diagonal segment through the origin; the second segment is horizontal at y=-5 and starts
		// at x=-4, so it misses the diagonal's endpoint (-5,-5).
		LineSegment segment0 = new LineSegment(-5.0f, -5.0f, 10.0f, 10.0f);
		LineSegment segment1 = new LineSegment(-4.0f, -5.0f, 10.0f, -5.0f);
		boolean b = segment0.intersectsSegment(segment1);
		System.out.println(b);
	}

} //  end of class
