package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

/** 
*     A utility class for translating between the metric dimensions of
*     an area and an LL84 bounding box
* 
*/
public class llBbox
{

    /**
     * First ellipsoid: semi-axes ac and bc, squared eccentricity ecsqr. The ag, pg and egsqr set
     * is not used here.
     */
    static final double degree_to_radian = 0.01745329252;
    static final double ac = 6378206.4;
    static final double bc = 6356583.8;
    static final double ecsqr = 0.006768658;

    static final double ag = 6378137.0;
    static final double pg = 6356752.3;
    static final double egsqr = 0.00669438;

    static final double PI=3.141592653589793;
    double m_latCenX;
    double m_lonCenY; 
    double m_meterWidth;
    double m_meterHeight;
    double m_degree_per_meter = 0.0;
    double m_gausssianRad = 0.0;
    double m_degreePerMeter = 0.0; 

    public llBbox(double x, double y, double width, double height)
    {
        m_latCenX = x;
        m_lonCenY = y;
        m_meterWidth = width;
        m_meterHeight = height;

        calculateGaussianRadius();
        // Degrees per metre on a sphere of the Gaussian radius; e.g. a radius near 6.37e6 m gives
        // about 9e-6 degrees per metre.
        m_degreePerMeter = (360./(2.*PI*m_gausssianRad));
        
    }

    private void calculateGaussianRadius() 
    {
        // Gaussian radius sqrt(M*N) on the first ellipsoid at the centre latitude;
        // 6335034.502224989 is ac * (1 - ecsqr)
        double k = 1.0-ecsqr*
                            (Math.pow(Math.sin(m_latCenX*degree_to_radian),2.0));

        // The pow(k, 1.0) and pow(k, 0.0) terms reduce to k and 1, so this is
        // sqrt(ac*(1-e^2)*ac/k).
        m_gausssianRad = Math.sqrt(6335034.502224989/Math.pow(k, 1.0)*
                            (ac/Math.pow(k, 0.0)));
        
    }
    
    public double[] getllBbox()
    {
        double[] bbox = new double[4];

        // A span at least as large as the radius falls back to the whole globe on that axis,
        // -180..180 or -90..90.
        if (m_gausssianRad <= m_meterWidth) {
          bbox[0]=-180.0;       
          bbox[2]=180.0;        
        }

        if (m_gausssianRad <= m_meterHeight) {
          bbox[1]=-90.0;    
          bbox[3]=90.0;             
        }

        if (m_gausssianRad > m_meterWidth) {
          // Longitude uses the degrees-per-metre value divided by cos(latitude); the result is
          // not clamped to valid ranges.
          bbox[0] =
                m_lonCenY - (m_meterWidth*m_degreePerMeter/Math.cos(m_latCenX*degree_to_radian))/2.0; 
   
            bbox[2] =
                m_lonCenY + (m_meterWidth*m_degreePerMeter/Math.cos(m_latCenX*degree_to_radian))/2.0;
        } 

        if (m_gausssianRad > m_meterHeight) { 
         bbox[1] =
            m_latCenX - (m_meterHeight*m_degreePerMeter)/2.0; 
   
         bbox[3] =
            m_latCenX + (m_meterHeight*m_degreePerMeter)/2.0; 
        }

        return(bbox);
    }
}
