package com.evrinex.mapGuide.mwf;

/**
 * Stores the parameters supported by Bluemarble projections and datum
 * transformation library.
 */
public class BlueMarbleParams
{
    /**
     * The constructor sets nothing, so numbers start at 0 and strings at null until a caller fills
     * them.
     */
    public int type;
    public String pcatn;
    public String pname;
    public String elip;
    public int elipt;
    public double a;
    public double e;
    public double rad;
    public int zone;
    public double lat0;
    public double lat1;
    public double lat2;
    public double lon0;
    public double lon1;
    public double lon2;
    public double scf;
    public double azimuth;
    public double feast;
    public double fnorth;
    public int pdatum;
    public String datum;
    public double unit;
    public double scale;

    /**
     * Constructs an empty parameters set .
     */
    public BlueMarbleParams() {
    }
}
