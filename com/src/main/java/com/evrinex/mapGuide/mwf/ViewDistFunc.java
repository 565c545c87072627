package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

/**
 * The distance calculation function can be set to using Euclidean or Great
 * Circle circumferences.
 */
public class ViewDistFunc extends com.evrinex.util.Enum
{

    /**
     *  Euclidean distances, where the flat Earth model is used.
     */
    public static final ViewDistFunc EUCLIDEAN = new ViewDistFunc( 0, Res.noXlt("EUCLIDEAN"));

    /**
     *  Great circle distances, where the spherical Earth model is used.
     */
    public static final ViewDistFunc GREAT_CIRCLE = new ViewDistFunc( 1, Res.noXlt("GREAT_CIRCLE"));


	/**
	 * Shared by both find overloads.
	 */
	private static ViewDistFunc [] m_enums =
    {
		EUCLIDEAN, GREAT_CIRCLE
    } ;



	private ViewDistFunc( int iVl)        { super(iVl); }
    private ViewDistFunc( int iVl, String name)  { super(iVl, name); }


    /**
     *  Find a ViewDistFunc type object by its integer value or name.
     */
    public static ViewDistFunc find( int iVl) throws EnumNotFoundException
    {
		// Only 0 and 1 resolve; other values give EnumNotFoundException.
		return (ViewDistFunc) find(m_enums, iVl);
    }
    public static ViewDistFunc find(String name) throws EnumNotFoundException
    {
		// Name lookup against "EUCLIDEAN" and "GREAT_CIRCLE".
		return (ViewDistFunc) find(m_enums, name);
    }
}
