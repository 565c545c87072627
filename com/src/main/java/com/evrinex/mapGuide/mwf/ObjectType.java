/*
 * Defines the fixed set of object type constants, each pairing an integer code with a name passed
 * through Res.noXlt. The codes are not contiguous: DRAWING_OBJECT uses 10. The find overloads turn
 * an integer code or a name back into a constant by handing m_enums to the inherited lookup.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

/**
 *  MapWorksFramework Object types.
 */
public class ObjectType extends com.evrinex.util.Enum

{
    /**
     *  Unknown object type
     */
    public static final ObjectType  UNKNOWN = new ObjectType( 0, Res.noXlt("UNKNOWN"));
    /**
     *  Marker object type
     */
    public static final ObjectType  MARKER = new ObjectType( 1, Res.noXlt("POINT"));
    /**
     *  Text object type
     */
    public static final ObjectType TEXT = new ObjectType( 2, Res.noXlt("TEXT"));
    /**
     *  Polyline object type
     */
    public static final ObjectType POLYLINE = new ObjectType( 3, Res.noXlt("POLYLINE"));
    /**
     *  Polygon object type
     */
    public static final ObjectType POLYGON = new ObjectType( 4, Res.noXlt("POLYGON"));
    /**
     *  Raster object type
     */
    public static final ObjectType RASTER = new ObjectType( 5, Res.noXlt("RASTER"));
    /**
     *  Drawing object type
     */
    public static final ObjectType DRAWING_OBJECT = new ObjectType( 10, Res.noXlt("DRAWING_OBJECT"));


    /**
     * Java runs static initializers in textual order, so this array must stay below the constants
     * or it would hold nulls. Both find overloads search this array.
     */
    private static ObjectType [] m_enums =
    {
	    UNKNOWN,
	    MARKER,
	    TEXT,
	    POLYLINE,
	    POLYGON,
	    RASTER,
	    DRAWING_OBJECT,
	    UNKNOWN
    };


    private ObjectType( final int  enumValue)
    {
	super(enumValue);
    }

    private ObjectType( final int  enumValue,
	    final String enumName)
    {
	super(enumValue, enumName);
    }

    /**
     *  Find an ObjectType object by its integer value.
     */
    public static ObjectType find( final int value) throws EnumNotFoundException
    {
	// The cast holds because m_enums holds only ObjectType instances.
	return (ObjectType) find(m_enums, value);
    }

    public static ObjectType find( final String value) throws EnumNotFoundException
    {
	// The names searched are the strings given to the constructors. MARKER's name is POINT, not
	// MARKER.
	return (ObjectType) find(m_enums, value);
    }
}
