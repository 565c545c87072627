/*
 * Builds two 8192-entry lookup tables, for white and black codes, that map any 13-bit window of
 * input bits to the index of the Group4Tables.g3wCodes or g3bCodes entry whose code starts that
 * window. Both tables are filled once, when the class loads.
 */
package com.evrinex.util.imageEngine.cals;

/** Static class to define Group3 lookup tables */
public class Group3Tables
{
	
	/**
	 * Slots that no code claims keep 0xff, which reads as -1 as a signed byte and so means no
	 * entry.
	 */
	public static byte[] g3WhitesUB8 = new byte[8192];
	public static byte[] g3BlacksUB8 = new byte[8192];
	
	//----------------------------------------------------------------
	// Define static 13 bit lookup tables for g3 run length decoding
	//----------------------------------------------------------------
	static
	{
		//init g3 tables
		for ( int i=0; i<g3WhitesUB8.length; i++)
			 g3WhitesUB8[i] = (byte)0xff;
		
	    for(int i=0; i<Group4Tables.g3wCodes.length;  i++) 
	    {
	    	G3TableEntry te=new G3TableEntry(Group4Tables.g3wCodes[i]);
	    	
	        // A code of length L fills the top L bits of the index, so all 2^(13-L) low-bit
	        // endings point to it; for example, length 4 gives shift 9 and 512 slots.
	        int shift      = 13 - te.length;            
	        int baseCode   = (te.code&0xff)<<shift;     
	        int fillCount  = 1<<shift;                  
	        for(int fill=0; fill<fillCount; fill++) 
	        {
	           g3WhitesUB8[baseCode|fill] =(byte)i;
	        }
	     }

		for ( int i=0; i<g3BlacksUB8.length; i++)
			 g3BlacksUB8[i] = (byte)0xff;
		
	    for(int i=0; i<Group4Tables.g3bCodes.length;  i++) 
	    {
	    	G3TableEntry te=new G3TableEntry(Group4Tables.g3bCodes[i]);
	    	
	        int shift      = 13 - te.length;            
	        int baseCode   = (te.code&0xff)<<shift;     
	        int fillCount  = 1<<shift;                  
	        for(int fill=0; fill<fillCount; fill++) 
	        {
	           g3BlacksUB8[baseCode|fill] =(byte)i;
	        }
	     }
   }

}
