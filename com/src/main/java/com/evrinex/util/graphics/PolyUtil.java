/*
 * Fills a polygon with hatch lines in one of six styles. For each family of lines, hatchPolygon
 * moves the polygon vertices into a frame where those lines run horizontally (translate, rotate)
 * and maps each line's start point the same way (transform). compute_cross keeps the edges that
 * span the line's height in that frame, and addIntersects computes each crossing in screen
 * coordinates. The crossings collect in one reused PointList, are sorted, and are drawn in pairs
 * by drawAllSegments. The transPoint array and the shift values are shared state that each family
 * rebuilds before its loop.
 */
package com.evrinex.util.graphics;

import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Static utility methods for drawing polygons.
 */
public class PolyUtil
{

  /**
   * Growable buffer of reusable Point objects; count is the number in use, and the slots beyond it
   * are preallocated so addPoint only sets a location. Setting count to 0 empties it without
   * discarding points.
   */
  private static class PointList
  {
    int count=0;
    Point[] point=new Point[10];
  
    public PointList()
    {
      populate();
    }
  
    private void populate()
    {
      for(int ii=count; ii<point.length; ii++ )
      {
        point[ii]=new Point(0,0);
      }
    }

    public void addPoint(int x, int y)
    {
      if(count>=point.length)
      {
        /* expand the buffer */
        Point[] oldPoint=point;
        // Doubles the capacity, since count equals the length here: the eleventh point grows 10
        // slots to 20, and populate fills slots 10 to 19 with new points.
        point=new Point[2*count];
        /* copy the existing points */
        for(int ii=0; ii<count; ii++)
        {
          point[ii]=oldPoint[ii];
        }
        populate();
      }
      point[count++].setLocation(x,y);
    }

  }
    /**
     * Tolerance for comparing a line's transformed y with vertex y values, which are doubles after
     * rotation.
     */
    private static final double EPSILON=1.e-9;
  
  /* hatch style values passed to hatchPolygon() */
  /** Horizontal hatch style. */
  public static final int HS_HORIZONTAL= 0x1;
  /** Vertical hatch style. */
  public static final int HS_VERTICAL= 0x2;
  /** Forward-diagonal hatch style. */
  public static final int HS_FDIAGONAL= 0x3;
  /** Backward-diagonal hatch style. */
  public static final int HS_BDIAGONAL= 0x4;
  /** Horizontal and vertical cross hatch style. */
  public static final int HS_CROSS= 0x5;
  /** Diagonal cross hatch style. */
  public static final int HS_DIAGCROSS= 0x6;

  /**
   * Hatching pitch, measured in hatch lines per inch.
   */
  public static final int HATCH_PER_INCH=11;

/* compute cross relation */
	private static final int COINCIDE = 1;
	/**
	 * Outcomes of the segment test in addIntersects; only CROSS adds a point.
	 */
	private static final int PARALLEL = 2;
	private static final int CROSS = 3;
	private static final int NO_CROSS = 4;

/*********************************************************************

 hatchPolygon: hatches the polygon described by the given vertex
 arrays with HATCH_PER_INCH lines per inch in the given hatch style,
 skipped when it lies outside the clip rectangle if one is given.

*********************************************************************/
public static void hatchPolygon(
  OpsAwtDevice dev
, int[] screenPolyPts
, int[] screenPolyVrts
, int   numVerts
, Color  color
, int    hatchStyle
, Rectangle clip
)
{
  // With no vertices the box is empty at (0,0), so the size check below returns.
  final Rectangle bbox = getBoundingBox(
    screenPolyPts
  , screenPolyVrts
  , numVerts
  );

  // Width and height are the maximum minus the minimum coordinate, so a box spanning one pixel or
  // less is not hatched.
  if(bbox.width<=1 || bbox.height<=1 )
  {
    return;
  }
  Graphics gc=dev.getGraphics();

  Rectangle gcBox = new Rectangle(bbox.x, bbox.y, bbox.width, bbox.height);
  // Nothing is drawn when a clip is given and the unexpanded box misses it; a null clip always
  // hatches.
  if( clip != null && !gcBox.intersects(clip) )
  {
    return;
  }

  int dpi=dev.getPixelsPerInch();

  // Pixels between hatch lines, e.g. 96 dpi gives 96/11 = 8. A dpi below 11 gives 0, and the %
  // spacing below then throws ArithmeticException.
  int spacing = dpi/HATCH_PER_INCH;
  // Step along x between diagonal lines, e.g. spacing 8 gives (int)(8 * PI / 2) = 12.
  final int diagonalSpacing = (int) (( spacing * (Math.PI))/2 );

  /*
   * Expand the box by one spacing on each side.
   */
  gcBox.grow(spacing, spacing);

  /*find center */
  final double centerX = gcBox.x + gcBox.width/2.;
  final double centerY = gcBox.y + gcBox.height/2.;

  // Polygon vertices in the current hatch frame, one x,y pair per vertex; each family rewrites it
  // from the screen coordinates.
  final double[][] transPoint = new double[numVerts][2];

  Rectangle ray = new Rectangle();
  PointList pointList=new PointList();

  int pos, fdpos, bdpos, cc;
  double Vx, Vy, shiftX, shiftY;
  double[] out=new double[2];

  gc.setColor( color );

  int angle  = 0;
  /* the shifts start at 0; the diagonal cross case reuses them */
  shiftX = 0;
  shiftY = 0;

  /********************************************************
   * horizontal lines
   ********************************************************/
  if(hatchStyle==HS_HORIZONTAL
  || hatchStyle==HS_CROSS )
  {
    translate(
      screenPolyPts
    , screenPolyVrts
    , numVerts
    , -centerX
    , -centerY
    , transPoint
    );

    angle = 0;

    // The first line lands on the next multiple of spacing, e.g. y = 13 with spacing 8 gives 13 +
    // 8 - 5 = 16, while y = 16 gives 24.
    for( pos=gcBox.y + spacing - gcBox.y%spacing;
      pos<gcBox.y+gcBox.height; pos+=spacing )
    {
      // A zero-height rectangle whose two corners addIntersects uses as the line's end points.
      ray.setBounds(gcBox.x, pos, gcBox.width, 0);
      // Maps the line's start into the same frame as transPoint; out[1] is the line's height
      // there, which compute_cross compares with each edge.
      transform(
        ray.x
      , ray.y
      , -centerX
      , -centerY
      , angle
      , out );

      clipLineToPoly(
        ray
      , screenPolyPts
      , screenPolyVrts
      , numVerts
      , pointList
      , transPoint
      , out[1]
      );
      drawAllSegments( gc, pointList );
    }
  }

  /********************************************************
   * vertical lines
  ********************************************************/
  if(hatchStyle==HS_VERTICAL
  || hatchStyle==HS_CROSS )
  {
    // Starts again from the screen coordinates, so state left by the horizontal pass does not
    // matter.
    translate(
      screenPolyPts
    , screenPolyVrts
    , numVerts
    , -centerX
    , -centerY
    , transPoint
    );

    angle = 90;

    // Rotating by 90 maps (x,y) to (-y,x), so a vertical line at x = pos becomes a horizontal one
    // at height pos - centerX.
    rotate(angle, numVerts, transPoint, transPoint);

    for( pos=gcBox.x + spacing - gcBox.x%spacing;
      pos<gcBox.x+gcBox.width; pos+=spacing )
    {
      ray.setBounds(pos, gcBox.y, 0, gcBox.height);
      transform(
        ray.x
      , ray.y
      , -centerX
      , -centerY
      , angle
      , out );

      clipLineToPoly(
        ray
      , screenPolyPts
      , screenPolyVrts
      , numVerts
      , pointList
      , transPoint
      , out[1]
      );
      drawAllSegments( gc, pointList );
    }
  }
  /**********************************************************
   * backward-diagonal lines
  **********************************************************/
  if(hatchStyle==HS_BDIAGONAL
  || hatchStyle==HS_DIAGCROSS)
  {
    /* starting x offset, snapped to the diagonal spacing */
    fdpos = gcBox.x-gcBox.height-gcBox.y;

    // Snaps down to a multiple of diagonalSpacing; with spacing 12, 30 becomes 24, -30 becomes -30
    // - (12 - 6) = -36, and an exact -24 becomes -36.
    if(fdpos<0)
    {
      bdpos = fdpos - (diagonalSpacing + fdpos%diagonalSpacing);
    }
    else
    {
      bdpos = fdpos - fdpos%diagonalSpacing;
    }

    cc = 0;
    // Each line runs at 45 degrees from (bdpos, 0) to (bdpos + Vx, Vy), from device row 0 to the
    // bottom of the box.
    Vx = gcBox.y + gcBox.height;
    Vy = gcBox.y + gcBox.height;
    // Shifting by the first line's far end and rotating by -45 turns the direction (1,1) into
    // (1.41, 0), so every line is horizontal in this frame.
    shiftX = bdpos + Vx;
    shiftY = cc + Vy;
    translate(
      screenPolyPts
    , screenPolyVrts
    , numVerts
    , -shiftX
    , -shiftY
    , transPoint
    );

    angle = -45;
    rotate(angle, numVerts, transPoint, transPoint);

    // The frame stays fixed while bdpos moves right, so each line gets its own out[1].
    while(bdpos < gcBox.x + gcBox.width)
    {
      ray.setBounds(bdpos, cc, (int)Vx, (int)Vy );
      transform(
        ray.x
      , ray.y
      , -shiftX
      , -shiftY
      , angle
      , out );

      clipLineToPoly(
        ray
      , screenPolyPts
      , screenPolyVrts
      , numVerts
      , pointList
      , transPoint
      , out[1]
      );
      drawAllSegments( gc, pointList );

      bdpos += diagonalSpacing;
    }
  }

  /**********************************************************
   * forward-diagonal lines
  **********************************************************/
  if(hatchStyle==HS_FDIAGONAL
  || hatchStyle==HS_DIAGCROSS )
  {
    /* starting x offset, snapped to the diagonal spacing */
    fdpos = gcBox.x+gcBox.width+gcBox.y+gcBox.height;
    // Snaps up to a multiple of diagonalSpacing; with spacing 12, 30 becomes 36, an exact 24 also
    // becomes 36, and -30 becomes -24.
    if(fdpos<0)
    {
      bdpos = fdpos - fdpos%diagonalSpacing;
    }
    else
    {
      bdpos = fdpos + diagonalSpacing - fdpos%diagonalSpacing;
    }

    cc = 0;
    Vx = gcBox.y + gcBox.height;
    Vy = gcBox.y + gcBox.height;


    angle = 45;

    if(hatchStyle == HS_DIAGCROSS)
    {
      /* rotate the transform back to nominal */
      rotate(angle, numVerts, transPoint, transPoint);
      /* translate it back to nominal */
      translate( screenPolyPts, screenPolyVrts, numVerts, shiftX, shiftY, transPoint);
    }

    // Puts the line's far end (bdpos - Vx, Vy) at the origin; rotating by 45 then turns the
    // direction (-1,1) into (-1.41, 0).
    shiftX = bdpos - Vx;
    shiftY = cc + Vy;

    translate(
      screenPolyPts
    , screenPolyVrts
    , numVerts
    , -shiftX
    , -shiftY
    , transPoint
    );

    rotate(angle, numVerts, transPoint, transPoint);

    // Walks from right to left, stepping bdpos down until it reaches gcBox.x.
    while(bdpos > gcBox.x )
    {
      ray.setBounds(bdpos, cc, -(int)Vx, (int)Vy );

      transform(
        ray.x
      , ray.y
      , -shiftX
      , -shiftY
      , angle
      , out );

      clipLineToPoly(
        ray
      , screenPolyPts
      , screenPolyVrts
      , numVerts
      , pointList
      , transPoint
      , out[1]
      );

      drawAllSegments( gc, pointList );

      bdpos -= diagonalSpacing;
    }
  }
}

/*******************************************************************

drawAllSegments: draws each pair of points in the list as a line

*********************************************************************/
  private static void drawAllSegments(Graphics g, PointList list )
  {

    // Points arrive sorted as entry and exit pairs, and the count is even after clipLineToPoly;
    // zero-length pairs are skipped.
    for( int ii=0; ii<list.count; ii+=2 )
    {
      Point p1=list.point[ii];
      Point p2=list.point[ii+1];
      if(p1.x!=p2.x || p1.y!=p2.y )
      {
        g.drawLine(p1.x, p1.y, p2.x, p2.y );
      }
    }
  }

/********************************************************************
 * gets the bounding box of the polygon.
 *******************************************************************/

  private static Rectangle getBoundingBox(int[] polyX, int[] polyY, int numCoords)
  {
    Rectangle bbox=new Rectangle();
    if(numCoords>=1 )
    {
      bbox.setLocation(polyX[0], polyY[0]);
    }

    for (int ii=1;
      ii<numCoords;
      ii++)
    {
      bbox.add(polyX[ii], polyY[ii] );
    }
    return bbox;
  }


/*******************************************************************
 clipLineToPoly - collects the intersections of the ray with the
 polygon edges; an odd number of intersections is discarded.
*********************************************************************/
  private static void clipLineToPoly(
    Rectangle  bbox
  , int[]    polyX
  , int[]    polyY
  , int numCoords
  , PointList pointList
  , double[][]  transPoint
  , double yCrd )
  {
    pointList.count=0;
    compute_cross( bbox
      , yCrd, polyX, polyY, numCoords, pointList, transPoint );

    /* punt the list... */
    if( pointList.count>0
    &&  pointList.count%2!=0 )
    {
      // An odd count cannot be split into inside runs, so the line draws nothing.
      pointList.count=0;
      return;
    }
  }

/*****************************************************************************
 compute_cross: adds the intersection of the ray with every polygon edge
 that spans yCrd in transformed space, then sorts the points.
*****************************************************************************/
  private static void compute_cross(
    Rectangle  bbox
  , double   yCrd
  , int[]    polyX
  , int[]    polyY
  , int numCoords
  , PointList pointList
  , double transPoint[][]

  )
  {
    int pos, nextPos;
    double sfst, dfst;

    for( pos=0; pos<numCoords; pos++ )
    {
      nextPos = ( (pos+1)%numCoords );
      sfst = Math.min( transPoint[pos][1]
      , transPoint[nextPos][1] );
      // sfst and dfst are the lower and the higher transformed y of the edge.
      dfst = ( sfst == transPoint[pos][1] )
        ? transPoint[nextPos][1]
        : transPoint[pos][1];
      /*
       * compare y to the floor and ceiling of the segment's vertical extent..
       * we want to draw on y-coord if it's below the higher vertex and
       * above or on the lower vertex
      */
      if( (yCrd - sfst) > -(EPSILON)
      &&  (dfst - yCrd) >  EPSILON
      )
      {
        // An edge qualifies when sfst <= yCrd < dfst within EPSILON. An edge from 2 to 5 counts at
        // 2 but not at 5, so a vertex where the outline passes through the line counts once, and
        // flat edges never count.
        addIntersects(
          pointList
        , polyX
        , polyY
        , pos
        , nextPos
        , bbox
        );
      }
    }
    // Orders crossings by x, then y, so consecutive pairs span the inside runs.
    qsort( pointList, 0, pointList.count );
  }

/*****************************************************************************
 addIntersects: adds the intersection of the ray with one polygon edge, if any
*****************************************************************************/
  private static void addIntersects(
    PointList pointVector
  , int[]  polyX
  , int[]  polyY
  , int   fstPoly
  , int   sndPoly
  , Rectangle bbox
  )
  {
    int fstX = polyX[fstPoly];
    int fstY = polyY[fstPoly];
    int sndX = polyX[sndPoly];
    int sndY = polyY[sndPoly];
    int iLeft, iRight, iBot, iTop ;
    int numerator, denominator ;
    int compar ;
    int lineID;

    // The ray runs from (iLeft, iTop) to (iRight, iBot); iRight is below iLeft for
    // forward-diagonal lines, which the signed tests below allow.
    iLeft  = bbox.x;
    iTop   = bbox.y;
    iRight = bbox.x + bbox.width;
    iBot   = bbox.y + bbox.height;

    // denominator is the cross product of the ray and edge directions and is zero when they are
    // parallel; numerator / denominator is the position along the edge, and compar / denominator
    // is the position along the ray.
    denominator = (iRight - iLeft) * (sndY - fstY) -
                                      (iBot - iTop) * (sndX - fstX) ;
    numerator   = (iBot - iTop) * (fstX - iLeft) -
                                      (iRight - iLeft) * (fstY - iTop);
    compar = (sndY - fstY) * (fstX - iLeft) -
                                        (sndX - fstX) * (fstY - iTop);

    if( denominator == 0 )
    {
      if( numerator == 0 )
      {
        lineID = COINCIDE;
      }
      else
      {
        lineID = PARALLEL;
      }
    }
    else
    {
      // Both positions must lie in [0, 1]; the bounds are compared against denominator, with the
      // signs flipped when it is negative, so no division is needed.
      if( denominator > 0 )
      {
        if( numerator >= 0
        &&  numerator <= denominator
        &&  compar >= 0
        &&  compar <= denominator )
        {
          lineID = CROSS;
        }
        else
        {
          lineID = NO_CROSS;
        }
      }
      else
      {
        if( numerator <= 0
        &&  numerator >= denominator
        &&  compar <= 0
        &&  compar >= denominator )
        {
          lineID = CROSS;
        }
        else
        {
          lineID = NO_CROSS;
        }
      }
    }

    switch (lineID) 
    {
      case CROSS:
        int isctX,  isctY;
        // Example: ray (0,10)-(100,10) and edge (20,0)-(20,20) give denominator 2000, numerator
        // 1000 and compar 400, so frac is 0.5 and the crossing is (20,10).
        double frac   = (double)numerator / (double)denominator ;
        // A vertical or horizontal ray takes its exact coordinate instead of a rounded one.
        if (iLeft == iRight)
          isctX = iLeft;
        else
          isctX = fstX + (int)Math.round( (sndX - fstX) * frac );
        if (iTop == iBot)
          isctY = iTop;
        else
          isctY = fstY + (int)Math.round( (sndY - fstY) * frac );
        
        pointVector.addPoint(isctX, isctY);
        break;

      case NO_CROSS:
      case PARALLEL:
      case COINCIDE:
        break;
      default:
        break;
   }
   return;
  }

  private static int compare( Object left, Object right )
  {
    Point lhs = (Point)left;
    Point rhs = (Point)right;
    return ( lhs.x != rhs.x
    ? lhs.x - rhs.x
    : lhs.y - rhs.y );
  }

  /**
   * Sorts the points in [from, to) by repeated adjacent swaps, each pass moving the largest
   * remaining point to the end; the inner loop starts at 0, which matches the only caller's from
   * of 0.
   */
  private static void qsort( PointList vector, int from, int to )
  {
    for( int ii=(to-1); ii>from; --ii )
    {
      for(int jj=0; jj<ii; jj++ )
      {
        if(compare(vector.point[jj], vector.point[jj+1])>0)
        {
          Point tmp=vector.point[jj];
          vector.point[jj]=vector.point[jj+1];
          vector.point[jj+1]=tmp;
        }
      }
    }
  }

  private static int max( int lhs, int rhs )
  {
    return ( lhs > rhs ? lhs : rhs );
  }

  private static int min( int lhs, int rhs )
  {
    return ( lhs < rhs ? lhs : rhs );
  }

  /*********************************************************************

   translate: translate all (x,y) in the polygon through a vector

  *********************************************************************/
  private static void translate(
      int[] screenPolyPts
    , int[] screenPolyVrts
    , int numVerts
     ,double tranX, double tranY
    ,  double[][] out )
  {
    // Writes the original screen coordinates plus the shift, so any earlier rotation stored in out
    // is discarded.
    for(int ii=0; ii< numVerts; ii++)
    {
       out[ii][0] = tranX + screenPolyPts[ii];
       out[ii][1] = tranY + screenPolyVrts[ii];
    }

    return ;
  }


/*******************************************************************
 rotate: rotates all points by the given angle in degrees

  [ cos  -sin ] [ x ]
  [ sin   cos ] [ y ]

********************************************************************/
  private static void rotate(
  int angle, int numCoord, double[][] vector, double[][] out
  )
{
  /* permute */
  if( angle==0 )
  {
    for( int ii = 0; ii<numCoord; ii++ )
    {
      out[ii][0] = vector[ii][0];
      out[ii][1] = vector[ii][1];
    }
  }
  else
  if( angle==90 )
  {
    // 90 degrees maps (x,y) to (-y,x) exactly; temporaries let vector and out be the same array,
    // as every caller passes.
    for( int ii = 0; ii<numCoord; ii++ )
    {
      double tmpX = -vector[ii][1];
      double tmpY = vector[ii][0];
      out[ii][0] = tmpX;
      out[ii][1] = tmpY;
    }
  }
  else
  {
    double angleRad=angle*Math.PI/180.0;

    final double cosTheta=Math.cos(angleRad);
    final double sinTheta=Math.sin(angleRad);

    for( int ii=0; ii<numCoord; ii++ )
    {
      double tmpX = vector[ii][0]*cosTheta - vector[ii][1]*sinTheta;
      double tmpY = vector[ii][0]*sinTheta + vector[ii][1]*cosTheta;
      out[ii][0] = tmpX;
      out[ii][1] = tmpY;
    }
  }
}

  /*********************************************************************

   transform: encapsulate both translation, rotation

  *********************************************************************/
  private static void transform(
    int x, int y, double tranX, double tranY, int angle,
    double[] out
  )
  {
    /* permute */
    if( angle==0 )
    {
      out[0] = x+tranX;
      out[1] = y+tranY;
    }
    else
    if( angle==90 )
    {
      // (x,y) is shifted by the translation and then rotated 90 degrees, giving (-(y + tranY), x +
      // tranX), which matches translate followed by rotate.
      out[0] = -y - tranY;
      out[1] = x + tranX;
    }
    else
    {
      double angleRad=angle*Math.PI/180.0;

      final double cosTheta=Math.cos(angleRad);
      final double sinTheta=Math.sin(angleRad);

      out[0] = x+tranX;
      out[1] = y+tranY;

      double tmpX = out[0]*cosTheta - out[1]*sinTheta;
      double tmpY = out[0]*sinTheta + out[1]*cosTheta;
      out[0] = tmpX;
      out[1] = tmpY;
    }
  }



}
