package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;

/**
 * Used to transform points from Mcs -> Vdc and Vdc -> Mcs.
 */

public class MapTransform
{
    DoubleRectangle m_mcsExtent = new DoubleRectangle( 0.0, 0.0, 1.0, 1.0 );
    FloatRectangle m_vdcExtent = new FloatRectangle( 0.0f, 0.0f, 0.0f, 0.0f );
    double m_xScale;
    double m_yScale;

 /**
  * VDC coordinates span a signed 24-bit range, -8388608 to 8388607.
  */
 public static final float MIN_VDC = -(float)(1<<23);
 public static final float MAX_VDC = (float)((1<<23) - 1);
    public static final float VDC_RANGE = MAX_VDC - MIN_VDC;

    /**
     * Constructs this object.
     */
    public MapTransform()
    {
        // These repeat the field initializer. No scale factors exist until both extents are set,
        // so the transforms divide by zero or multiply by 0 before then.
        m_mcsExtent.x = 0.0;
        m_mcsExtent.y = 0.0;
        m_mcsExtent.width = 1.0;
        m_mcsExtent.height = 1.0;
    }


    /**
     * Sets the MCS extent.
     */
    void setMcsExtent( DoubleRectangle rect )
    {
        // Stores the caller's rectangle, not a copy, so later edits to it change the extent
        // without recomputing the scale.
        m_mcsExtent = rect;
        computeScaleFactors();
    }


    /**
     * Sets the VDC extent.
     */
    void setVdcExtent( FloatRectangle rect )
    {
        m_vdcExtent = rect;
        computeScaleFactors();
    }

    public DoubleRectangle getMcsExtent()
    {
        return m_mcsExtent;
    }

    public FloatRectangle getVdcExtent()
    {
        return m_vdcExtent;
    }

    /**
     * Transforms the given mcs extent rectangle to a vdc extent rectangle.
     * 
     * @param mcs - the mcs extent rectangle
     * @param vdc - receives the transformed vdc extent rectangle
     */
    public void transformExtentMtoV( 
        DoubleRectangle   mcs,
        FloatRectangle    vdc) 
    {
        // The MCS offset from the extent origin is scaled and shifted. No y-flip is applied, so
        // the y axes run the same way.
        vdc.x = (float)( m_vdcExtent.x + ( m_xScale * (mcs.x - m_mcsExtent.x)));
        vdc.y = (float)( m_vdcExtent.y + ( m_yScale * (mcs.y - m_mcsExtent.y)));
        vdc.width = (float)( mcs.width * m_xScale );
        vdc.height = (float)( mcs.height * m_yScale );
    }


    /**
     * Transforms the given vdc extent rectangle to mcs extent rectangle
     * 
     * @param vdc - the vdc extent rectangle
     * @param mcs - receives the transformed mcs extent rectangle
     */
    public void transformExtentVtoM( 
        FloatRectangle         vdc,
        DoubleRectangle        mcs) 
    {
        // The inverse of transformExtentMtoV. A zero VDC extent gives a zero scale, and these
        // divisions then yield infinity or NaN.
        mcs.x = m_mcsExtent.x + ((vdc.x - m_vdcExtent.x) / m_xScale);
        mcs.y = m_mcsExtent.y + ((vdc.y - m_vdcExtent.y) / m_yScale);
        mcs.width = vdc.width / m_xScale;
        mcs.height = vdc.height / m_yScale;
    }


    /**
     * Transforms the given mcs point to a vdc point.
     * 
     * @param mcs - the point in MCS.
     * @param vdc - receives the point in VDC.
     */
    public void transformPointMtoV( 
        DoublePoint            mcs,
        FloatPoint             vdc) 
    {
        vdc.x = (float)( m_vdcExtent.x + ( m_xScale * (mcs.x - m_mcsExtent.x)));
        vdc.y = (float)( m_vdcExtent.y + ( m_yScale * (mcs.y - m_mcsExtent.y)));
    }


    /**
     * Transforms the given vdc point to the corresponding mcs point.
     * 
     * @param vdc - the point in VDC.
     * @param mcs - receives the point in MCS.
     */
    public void transformPointVtoM( 
        FloatPoint             vdc,
        DoublePoint            mcs) 
    {
        mcs.x = m_mcsExtent.x + ((vdc.x - m_vdcExtent.x) / m_xScale);
        mcs.y = m_mcsExtent.y + ((vdc.y - m_vdcExtent.y) / m_yScale);
    }

    /**
     * compute the scale factors between the vdc and mcs projection
     */
    private void computeScaleFactors() {
        // The VDC width divided by the MCS width. For example, a VDC width of 1000 over an MCS
        // width of 50 gives 20 VDC units per map unit.
        m_xScale = (double)m_vdcExtent.width / m_mcsExtent.width;
        m_yScale = (double)m_vdcExtent.height / m_mcsExtent.height;
    }
}
