package com.evrinex.util.imageEngine.cals;

/** Class for 16 bit entries in Group4 table */
public class G3TableEntry
{
    /** Class data elements */
    public short  code;        
    public short length;      
    public short  count;      
    public short tabid;       
   
    /**
     * Construct with an array of shorts
     */
    public G3TableEntry(short info[])
    {
        // The array must hold at least four values, in field order; any further values are
        // ignored.
        code = info[0];
        length = info[1];
        count = info[2];
        tabid = info[3];
    }

    /**
     * Post construction initialization routine
     */
    public void initialize()
    {
    }

}
