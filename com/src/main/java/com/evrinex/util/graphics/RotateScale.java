/*
 * Computes a scale-and-rotate transform for a rectangle of a given source size, plus the
 * axis-aligned bounds of the transformed rectangle and the inverse mapping from destination pixels
 * back to source pixels. Each setter stores its value and calls setupTransformMatrix, which
 * rebuilds the forward 2x2 matrix and shifts it so the bounds' minimum corner lands at the origin.
 * It then stores the inverse of that shifted transform in m_trformMatrix. transformPoint applies
 * the inverse, getScanBounds returns the unshifted bounds, and getOffset returns where the
 * rotation point lands after the shift.
 */
package com.evrinex.util.graphics;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;

import java.awt.Point;

//**************************************************************************
public class RotateScale
{
    /**
     * Defaults to (1,1), so only rotation applies until setScale is called.
     */
    private DoublePoint     m_scale             = new DoublePoint( 1.0, 1.0 );
    private DoublePoint     m_sourceSize        = new DoublePoint( 0.0, 0.0 );
    private DoublePoint     m_rotatePoint       = new DoublePoint( 0.0, 0.0 );
    /**
     * Position of m_rotatePoint after the forward transform and the shift that moves the bounds'
     * minimum corner to the origin.
     */
    private DoublePoint     m_rotatePointOffset = new DoublePoint( 0.0, 0.0 );
    /**
     * Bounds in unshifted space, so x and y are the minimum corner and are zero or negative.
     */
    private DoubleRectangle m_rotatedBounds     = new DoubleRectangle( 0.0, 0.0, 0.0, 0.0 );
    private double          m_rotateAngle       = 0.0;
    /**
     * Row-major inverse 2x3 matrix [a11i a12i txi; a21i a22i tyi]. It stays all zeros on the
     * no-argument constructor until a setter runs, so transformPoint then yields (0,0).
     */
    private double[]        m_trformMatrix      = new double[ 6 ];

    //************************************************************************
    public RotateScale() {}

    //************************************************************************
    public RotateScale( DoublePoint sourceSize, DoublePoint rotatePoint, double rotateAngle )
    {
        this();

        m_sourceSize    = sourceSize;
        m_rotatePoint   = rotatePoint;
        // The angle is stored negated, in degrees, so the matrix below is built from -rotateAngle;
        // setAngle does the same.
        m_rotateAngle   = -rotateAngle;

        setupTransformMatrix();
    }

    //**************************************************************************
    public void setSize( DoublePoint size )
    {
        m_sourceSize = size;
        setupTransformMatrix();
    }
    //**************************************************************************
    public void setRotationPoint( DoublePoint point )
    {
        m_rotatePoint = point;
        setupTransformMatrix();
    }
    //**************************************************************************
    public void setAngle( double angle )
    {
        m_rotateAngle = -angle;
        setupTransformMatrix();
    }
    //**************************************************************************
    public void setScale( DoublePoint scale )
    {
        m_scale = scale;
        setupTransformMatrix();
    }
    //**************************************************************************
    public Point getOffset()
    {
        // intValue truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
        return new Point( new Double( m_rotatePointOffset.x ).intValue(),
                          new Double( m_rotatePointOffset.y ).intValue() );
    }
    //**************************************************************************
    private void setupTransformMatrix()
    {
        //  2x2 transform matrix
        //
        //      | a11 a12 |
        //      | a21 a22 |

        double cosA = Math.cos( m_rotateAngle * Math.PI / 180.0 );
        // Converts degrees to radians.
        double sinA = Math.sin( m_rotateAngle * Math.PI / 180.0 );

        // Each row of the rotation matrix is multiplied by its axis scale, so points are rotated
        // first and the result's x and y are then scaled by m_scale.x and m_scale.y.
        double a11 = m_scale.x * cosA;
        double a12 = -m_scale.x * sinA;
        double a21 =  m_scale.y * sinA;
        double a22 = m_scale.y * cosA;

        // Vertex 0 is the origin and a linear map keeps it fixed, so the loop starts at 1 and the
        // min/max points start at (0,0) to account for it.
        DoublePoint[] rotatedVertices =
        {
            new DoublePoint( 0.0, 0.0 ),
            new DoublePoint( m_sourceSize.x,           0.0),
            new DoublePoint( m_sourceSize.x, m_sourceSize.y),
            new DoublePoint(            0.0, m_sourceSize.y)
        };

        DoublePoint topLeftPoint     = new DoublePoint( 0.0, 0.0 );
        DoublePoint bottomRightPoint = new DoublePoint( 0.0, 0.0 );

        for( int i = 1; 4 > i; ++i )
        {
            rotatedVertices[ i ] = new DoublePoint( a11 * rotatedVertices[ i ].x + a12 * rotatedVertices[ i ].y,
                                                    a21 * rotatedVertices[ i ].x + a22 * rotatedVertices[ i ].y );
            if( rotatedVertices[ i ].x < topLeftPoint.x ) topLeftPoint.x = rotatedVertices[ i ].x;
            if( rotatedVertices[ i ].y < topLeftPoint.y ) topLeftPoint.y = rotatedVertices[ i ].y;

            if( rotatedVertices[ i ].x > bottomRightPoint.x ) bottomRightPoint.x = rotatedVertices[ i ].x;
            if( rotatedVertices[ i ].y > bottomRightPoint.y ) bottomRightPoint.y = rotatedVertices[ i ].y;
        }

        // Example: setAngle(90) on a 100x50 source at scale 1 gives a12=1 and a21=-1, and the
        // corners map to (0,-100), (50,-100) and (50,0). The bounds are then x 0, y -100, 50x100,
        // with tx=0 and ty=100.
        double tx = - topLeftPoint.x;
        double ty = - topLeftPoint.y;

        m_rotatePointOffset = new DoublePoint( a11 * m_rotatePoint.x + a12 * m_rotatePoint.y + tx,
                                               a21 * m_rotatePoint.x + a22 * m_rotatePoint.y + ty );

        //  inverted 2x2 transform matrix
        //
        //      | a11i a12i |
        //      | a21i a22i |

        double a11i,a12i;
        double a21i,a22i;

        // The determinant equals m_scale.x*m_scale.y because cos^2+sin^2=1. A zero scale makes
        // delta infinite and fills the inverse with non-finite values.
        double delta = 1.0 / ( a11 * a22 - a12 * a21 );

        a11i =  delta * a22;
        a12i = -delta * a12;

        a21i = -delta * a21;
        a22i =  delta * a11;

        //  inverted 2x3 transform matrix
        //
        //      | a11i a12i txi |
        //      | a21i a22i tyi |

        double txi, tyi;

        // The inverse translation is -A^-1*(tx,ty), written out per component.
        txi = delta * ( a12*ty - tx*a22 );
        tyi = delta * ( tx*a21 - a11*ty );

        m_trformMatrix[ 0 ] = a11i;     m_trformMatrix[ 1 ] = a12i;     m_trformMatrix[ 2 ] = txi;
        m_trformMatrix[ 3 ] = a21i;     m_trformMatrix[ 4 ] = a22i;     m_trformMatrix[ 5 ] = tyi;

        m_rotatedBounds.setBounds(topLeftPoint.x,          topLeftPoint.y,
                                bottomRightPoint.x - topLeftPoint.x, bottomRightPoint.y - topLeftPoint.y);
    }
    //**************************************************************************
    public DoubleRectangle getScanBounds()
    {
        return m_rotatedBounds;
    }
    //**************************************************************************
    public void transformPoint( Point dest, int x, int y )
    {
        // Adding 0.5 before the int cast rounds non-negative results to nearest, while negatives
        // truncate toward zero. In the 90-degree example, destination (0,0) maps back to source
        // (100,0).
        dest.x = (int)( x * m_trformMatrix[ 0 ] + y * m_trformMatrix[ 1 ] + m_trformMatrix[ 2 ] + 0.5 );
        dest.y = (int)( x * m_trformMatrix[ 3 ] + y * m_trformMatrix[ 4 ] + m_trformMatrix[ 5 ] + 0.5 );
    }

}  //  RotateScale
