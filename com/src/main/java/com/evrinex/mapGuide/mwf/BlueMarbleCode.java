/*
 * Assigns a fixed integer code to each projection kind as a singleton Enum instance. Codes 0
 * through 27 run without gaps, while LATLON sits apart at 101 and USER_DEFINE at 201. Unlike its
 * sibling enums, it has no lookup table or find method, so a code cannot be turned back into an
 * instance here. With a private constructor, the listed constants are the only values.
 */
package com.evrinex.mapGuide.mwf;

/**
 * Enumeration of the supported projection types.
 */
public class BlueMarbleCode
extends com.evrinex.util.Enum
{
    public static final BlueMarbleCode TRANSVERSE_MERCATOR = new BlueMarbleCode(0);
    public static final BlueMarbleCode MERCATOR = new BlueMarbleCode(1);
    public static final BlueMarbleCode HOTINE_OBLIQUE_MERCATOR = new BlueMarbleCode(2);
    public static final BlueMarbleCode HOM_WITH_AZIMUTH = new BlueMarbleCode(3);
    public static final BlueMarbleCode LAMBERT_CONFORMAL_CONIC = new BlueMarbleCode(4);
    public static final BlueMarbleCode LAMBERT_TANGENTIAL = new BlueMarbleCode(5);
    public static final BlueMarbleCode ALBERS_EQUAL_AREA = new BlueMarbleCode(6);
    public static final BlueMarbleCode AZIMUTHAL_EQUAL_AREA = new BlueMarbleCode(7);
    public static final BlueMarbleCode POLAR_AZIMUTHAL_EQUAL_AREA = new BlueMarbleCode(8);
    public static final BlueMarbleCode AZIMUTHAL_EQUIDISTANT = new BlueMarbleCode(9);
    public static final BlueMarbleCode POLAR_AZIMUTHAL_EQUIDISTANT = new BlueMarbleCode(10);
    public static final BlueMarbleCode BONNE = new BlueMarbleCode(11);
    public static final BlueMarbleCode CASSINI = new BlueMarbleCode(12);
    public static final BlueMarbleCode EQUAL_AREA_CYLINDRICAL = new BlueMarbleCode(13);
    public static final BlueMarbleCode EQUIDISTANT_CONIC = new BlueMarbleCode(14);
    public static final BlueMarbleCode EQUIDISTANT_CYLINDRICAL = new BlueMarbleCode(15);
    public static final BlueMarbleCode IMW_POLYCONIC = new BlueMarbleCode(16);
    public static final BlueMarbleCode MILLER_CYLINDRICAL = new BlueMarbleCode(17);
    public static final BlueMarbleCode MOLLWEIDE = new BlueMarbleCode(18);
    public static final BlueMarbleCode ORTHOGRAPHIC = new BlueMarbleCode(19);
    public static final BlueMarbleCode POLYCONIC = new BlueMarbleCode(20);
    public static final BlueMarbleCode ROBINSON = new BlueMarbleCode(21);
    public static final BlueMarbleCode SINUSOIDAL = new BlueMarbleCode(22);
    public static final BlueMarbleCode SOM = new BlueMarbleCode(23);
    public static final BlueMarbleCode STEREOGRAPHIC = new BlueMarbleCode(24);
    public static final BlueMarbleCode POLAR_STEREOGRAPHIC = new BlueMarbleCode(25);
    public static final BlueMarbleCode UNIVERSAL_TRANSVERSE_MERCATOR = new BlueMarbleCode(26);
    public static final BlueMarbleCode GAUSS_KRUGER = new BlueMarbleCode(27);
    /**
     * Code 101 leaves a gap after 27, so these codes cannot serve as indexes into an array of the
     * constants.
     */
    public static final BlueMarbleCode LATLON = new BlueMarbleCode(101);

    /**
     * 201 keeps the user-defined entry apart from both the 0 to 27 run and LATLON.
     */
    public static final BlueMarbleCode USER_DEFINE = new BlueMarbleCode(201);

    /**
     * The constructor is private, so no further codes can be created outside this class.
     */
    private BlueMarbleCode(int code) {
        super(code);
    }
}
