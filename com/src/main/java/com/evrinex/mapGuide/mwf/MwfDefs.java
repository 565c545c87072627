package com.evrinex.mapGuide.mwf;

/**
 * Miscellaneous definitions associated with the
 * geo binary file format.
 */
public interface MwfDefs 
{

    /** 
     * The maximum number of characters which can be represented by
     * an MwfString. This is an implementation detail; from a client's
     * perspective, the MwfString can be any length.
     */
    public static final int MwfMaxStringLength = 255;

    /** Units for SetLabelPlacement and SetSymbolPlacement */
    public static final int ScreenUnits = 0;
    /**
     * Placement units take 0 for ScreenUnits or 1 for MCSUnits; NonConstantSizeScreenUnits (99) is
     * listed apart as a disk-resident value.
     */
    public static final int MCSUnits = 1;
    
    /** Disk resident values */
    public static final int NonConstantSizeScreenUnits = 99;
}
