package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Rectangle;

/**
 * FloatRectangle
 */
public class FloatRectangle implements SearchObject
{
	public float x = 0.0f;
	public float y = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;

	public FloatRectangle()
	{
	}

	/**
	 * Initialize the FloatRectangle with the values of the specified FloatRectangle.
	 */
	public FloatRectangle(FloatRectangle rect)
	{
		x = rect.x;
		y = rect.y;
		width = rect.width;
		height = rect.height;
	}

	/**
	 * Initialize the FloatRectangle with the specified values.
	 */	
	public FloatRectangle(float x, float y, float w, float h)
	{
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}
	
	/**
	 * Constructs a FloatRectangle from the FloatPoint[] array passed as
	 * an argument.  The array is search for the minimum and maximum values
	 * of the x and y coords which is used to determine the upper left corner
	 * of the rectangle.
	 */	
	public FloatRectangle(FloatPoint pts[])
	{
		// An empty array throws an index exception here, and one point gives a rectangle of zero
		// size.
		x=pts[0].x;
		y=pts[0].y;
		float xmax=x;
		float ymax=y;

		for (int i=1; i<pts.length; i++)
		{
			float xit=pts[i].x;
			// The else-if is enough because x starts equal to xmax, so a value below the minimum
			// can never also be above the maximum.
			if (xit < x) 
				x=xit;
			else if (xit > xmax) 
				xmax=xit;
			float yit=pts[i].y;
			
			if (yit < y) 
				y=yit;
			else if (yit > ymax) 
				ymax=yit;
		}
	
		width = xmax-x;
		height = ymax-y;
	}

	/**
	 * Resets the rectangle so the origin: x,y = 0,0 and width = height = 0
	 */
	public void reset()
	{
		x=0;
		y=0;
		width=0;
		height=0;
	}

	/**
	 * Copies the rectangle (x,y,width, height) values from rect
	 */
	public void copy(FloatRectangle rect)
	{
		x = rect.xMin();
		y = rect.yMin();
		width= rect.width;
		height = rect.height;
	}
	
	/**
	 * Returns the minimum x value.<BR>
	 * x = xMin() value of this FloatRectangle
	 */
	public float xMin()
	{
		return x;
	}
	
	/**
	 * Returns the minimum y value.<BR>
	 * y = yMin()
	 */
	public float yMin()
	{
		return y;
	}

	/**
	 * Returns the maximum x value.<BR>
	 * x+width = xMax()
	 */
	public float xMax()
	{
		return (x+width);
	}
	
	/**
	 * Sets the maximum x value.<BR>
	 * x+width = xMax()
	 */
	public void setXMax(float xmax)
	{
		width = xmax - x;
	}

	/**
	 * Returns the maximum y value.<BR>
	 */
	public float yMax()
	{
		return (y+height);
	}
	
	/**
	 * Sets the maximum y value.<BR>
	 */
	public void setYMax(float ymax)
	{
		height = ymax - y;
	}

	public float getArea()
	{
		return width*height;
	}

	public FloatPoint getCenter(FloatPoint pt)
	{
		pt.x = x + width/2.0f;
		pt.y = y + height/2.0f;
		return pt;
	}

	public FloatRectangle getBounds()
	{
		// This returns the rectangle itself, not a copy, so changes through the result alter this
		// rectangle.
		return this;
	}

	public boolean getCentroid(FloatPoint pt)
	{
		getCenter(pt);
		return true;
	};

	/**
	 * Returns the origin of this rectangle.
	 *
	 * @return  the origin of this rectangle.
	 */
	public FloatPoint getOrigin()
	{
		return new FloatPoint(x, y);
	}

	/**
	 * Returns the corner (extent) of this rectangle.
	 *
	 * @return  the corner (extent) of this rectangle.
	 */
	public FloatPoint getCorner()
	{
		return new FloatPoint(x + width, y + height);
	}
	
	public FloatPoint getCenter()
	{
		return getCenter(new FloatPoint(0,0));
	}
	
	public Rectangle transform(Transform userXForm)
	{
		// The translation is subtracted and then origin and size are divided by scale, so a
		// scale of 0 gives an infinite size that Math.round clamps to Integer.MAX_VALUE.
		return new Rectangle(	Math.round((x-userXForm.transX)/(userXForm.scale)),
								Math.round((y-userXForm.transY)/(userXForm.scale)),
								Math.round(width/(userXForm.scale)),
								Math.round(height/(userXForm.scale)) );
	}
	
	/**
	 * Translates this FloatRectangle, at origin (x, y), by px along the x axis
	 * and py along the y axis so that it now represents the rectangle of the
	 * corner points (x+px, y+py) and (x+px+width, y+py+height)
	 * @param px the distance to move this FloatRectangle along the x axis
	 * @param py the distance to move this FloatRectangle along the y axis
	 */
	public void translate(float px, float py)
	{
		x += px;
		y += py;
	}

	public void setOrigin(FloatPoint pt)
	{
		x = pt.x;
		y = pt.y;
	}

	public void initialize( FloatPoint pt )
	{
		// Only the origin is set, and the existing width and height are kept.
		setOrigin(pt);
	}

	/**
	 * Adds a point, specified by the float precision arguments
	 * <code>newX</code> and <code>newY</code>, to this 
	 * FloatRectangle.  The resulting FloatRectangle is the smallest FloatRectangle
	 * that contains both the original FloatRectangle and the specified point.
	 * <p>
	 * @param newX the X coordinate of the new point
	 * @param newY the Y coordinate of the new point
	 */
	public void add( float newX, float newY )
	{
		float x1, y1, x2, y2;
		x1 = Math.min(x, newX);
		x2 = Math.max( (x+width), newX);
		y1 = Math.min(y, newY);
		y2 = Math.max( (y+height), newY);
		x = x1; y = y1; width = x2-x1; height = y2-y1;
	}

	public void update( FloatPoint pt )
	{
		add( pt.x, pt.y );
	}

	public void setCorners( FloatPoint ll, FloatPoint ur )
	{
		float x1, y1;
		x1 = Math.min( ll.x, ur.x );
		y1 = Math.min( ll.y, ur.y );
		// The corners may be given in either order; for example ll=(5,8) and ur=(2,1) give origin
		// (2,1) with size 3 by 7.
		x=x1; y=y1; width=Math.abs( ll.x - ur.x ); height=Math.abs( ll.y - ur.y );
	}

	/**
	 * Computes the union of this FloatRectangle with the
	 * specified <code>FloatRectangle</code>.  Returns a new
	 * <code>FloatRectangle</code> that represents the smallest
	 * FloatRectangle containing both the original FloatRectangle and
	 * <code>rect</code>.
	 * @param     rect   the specified <code>FloatRectangle</code>.
	 */
	public FloatRectangle union(FloatRectangle rect)
	{
		float x1, y1, x2, y2;
		x1 = Math.min( this.x, rect.x );
		x2 = Math.max( (x+width), (rect.x+rect.width) );
		y1 = Math.min( this.y, rect.y );
		y2 = Math.max( (y+height), (rect.y+rect.height) );

		return (new FloatRectangle(x1, y1, x2-x1, y2-y1));
	}

	/**
	 * Updates this FloatRectangle with the union of this FloatRectangle
	 * and the specified <code>FloatRectangle</code>.
	 * @param     rect   the specified <code>FloatRectangle</code>.
	 */
	public void union2(FloatRectangle rect)
	{
		float x1, y1, x2, y2;
		x1 = Math.min( this.x, rect.x );
		x2 = Math.max( (x+width), (rect.x+rect.width) );
		y1 = Math.min( this.y, rect.y );
		y2 = Math.max( (y+height), (rect.y+rect.height) );
		x=x1; y=y1; width = x2-x1; height = y2-y1;
	}

	/**
	 * Determines whether the this FloatRectangle and the specified
	 * FloatRectangle intersect. Two rectangles intersect if
	 * their intersection is nonempty.
	 * @return    <code>true</code> if the specified FloatRectangle
	 *            and this Rectangle intersect;
	 *            <code>false</code> otherwise.
	 */
	public boolean intersects(FloatRectangle rect)
	{
		// A null argument gives false instead of throwing, which isPicked() depends on.
		if (rect==null)
			return false;

		// Edge contact does not count as intersecting, matching DoubleRectangle.
		if (	((rect.x+rect.width) <= x) ||
				((rect.y+rect.height)<= y) ||
				(rect.x >= (x+width)) || 
				(rect.y >= (y+height)) )
		{
			return false;
		}
		else
			return true;
	}

	/**
	 * Computes the intersection of this <code>Rectangle</code> with the
	 * specified <code>Rectangle</code>. Returns a new <code>Rectangle</code>
	 * that represents the intersection of the two rectangles.
	 * If the two rectangles do not intersect, the result will be
	 * an empty rectangle.
	 *
	 * @param     r   the specified <code>Rectangle</code>
	 * @return    the largest <code>Rectangle</code> contained in both
	 *              the specified <code>Rectangle</code> and in
	 *		this <code>Rectangle</code>; or if the rectangles
	 *		do not intersect, an empty rectangle.
	 */
	public FloatRectangle intersection(FloatRectangle r) 
	{
		float x1, y1, x2, y2;
		x1 = Math.max(x, r.x);
		x2 = Math.min(x+width, r.x+r.width);
		y1 = Math.max(y, r.y);
		y2 = Math.min(y+height, r.y+r.height);

		return (new FloatRectangle(x1, y1, x2-x1, y2-y1));
	}

	public boolean contains( FloatPoint pt )
	{
		return contains( pt.x, pt.y );
	}

	public boolean contains( float px, float py )
	{
		return inside( px, py );
	}

	/**
	 * Checks whether or not the specified point is inside this
	 * FloatRectangle.
	 * @param X the x coordinate of the specified point
	 * @param Y the y coordinate of the specified Point
	 */
	
	public boolean inside( float X, float Y )
	{
		// Closed test: both edges count as inside, unlike DoubleRectangle.inside(), so x+width
		// itself is inside.
		if ((X < x) || ((X - x) > width) || (Y < y) || ((Y - y) > height))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public boolean contains( FloatRectangle rect )
	{
	    return contains( rect, false );
	}

	public boolean contains( FloatRectangle rect, boolean fOpen )
	{
	    // With fOpen, strict comparisons are used, so a rectangle touching any edge is not
	    // contained; otherwise shared edges are allowed.
	    if ( fOpen )
	        return ((x<rect.x) && (y<rect.y) &&
					((x+width)>(rect.x+rect.width)) &&
					((y+height)>(rect.y+rect.height)));
		else
	        return ((x<=rect.x) && (y<=rect.y) &&
					((x+width)>=(rect.x+rect.width)) &&
					((y+height)>=(rect.y+rect.height)));
	}

	public boolean isPicked(FloatRectangle pickRect)
	{
		return intersects(pickRect);
	}

	/**
	 * Returns the FloatRectangle as a square polygon with 5 vertices.
	 * The first and the firth vertices are the same. The polygon is
	 * always closed.
	 */
	 public OpsPolygon asPolygon()
	{
		float px[] = new float[5];
		float py[] = new float[5];
		
		px[0] = x; py[0] = y;
		px[1] = x+width; py[1] = y;
		px[2] = x+width; py[2] = y+height;
		px[3] = x; py[3] = y+height;
		// The ring is closed by repeating the first vertex.
		px[4] = x;	 py[4] = y;
		
		return new OpsPolygon(px, py, 5);
	}

	/**
	 * Creates a new copy of this <code>FloatRectangle</code> object.
	 * The <code>clone()</code> method of <code>FloatRectangle</code>
	 * overrides the <code>clone()</code> method of <code>Object</code> in class 
	 * <code>java.lang.Object</code>.
	 * @return     a copy of this <code>FloatRectangle</code>.
	 */
	public Object clone()
	{
		return new FloatRectangle(x, y, width, height);
	}
	
	/**
	 * Returns a <code>String</code> object representing this FloatRectangle and its
	 * top left and bottom right values.
	 *
	 * @return the <code>String</code> representation of this 
	 *					<code>FloatRectangle</code>.
	 */
	public String toString()
	{
		return	Res.noXlt("FloatRectangle ") +
				Res.noXlt("[x1=") + x +
				Res.noXlt(",y1=") + y +
				Res.noXlt(",x2=") + (x+width) +
				Res.noXlt(",y2=") + (y+height) +
				Res.noXlt("]");
	}

	public void grow( float h, float v )
	{
		x -= h;
		y -= v;
		width += h*2;
		height += v*2;
	}
};
