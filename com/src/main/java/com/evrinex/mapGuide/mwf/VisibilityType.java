/*
 * Defines how visibility is decided (always, by scale or by width) with codes 0 to 2, and resolves
 * an integer code to its constant.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 *  Visibility types
 */


public class VisibilityType extends com.evrinex.util.Enum

{
    public static final VisibilityType  ALWAYS = new VisibilityType( 0);
    public static final VisibilityType BY_SCALE = new VisibilityType( 1);
    public static final VisibilityType BY_WIDTH = new VisibilityType( 2);


    /**
     * The constants listed here are the ones find searches. The array must follow them so it is
     * not filled with nulls during static initialization.
     */
    private static VisibilityType [] m_enums =
    {
	ALWAYS, BY_SCALE, BY_WIDTH
    };


    private VisibilityType( int  enumValue)
    {
	super(enumValue);
    }


    /**
     *  Find a VisibilityType object by its integer value.
     */
    public static VisibilityType find( int value) throws EnumNotFoundException
    {
	return (VisibilityType) find(m_enums, value);
    }
}
