/*
 * Defines three label posting positions with codes 0 to 2, and maps an integer code back to a
 * constant through the inherited lookup.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 *  Label posting position.
 */
public class PostingPosition extends com.evrinex.util.Enum
{
    public static final PostingPosition ABOVE_LINE = new PostingPosition( 0);
    public static final PostingPosition ON_LINE = new PostingPosition( 1);
    public static final PostingPosition BELOW_LINE = new PostingPosition( 2);

	/**
	 * This array must stay after the constants, because static fields initialize top to bottom.
	 * Otherwise it would hold nulls.
	 */
	private static PostingPosition [] m_enums =
	{
		ABOVE_LINE, ON_LINE, BELOW_LINE
	};


    private PostingPosition( final int  nEnumValue)
    {
	super(nEnumValue);
    }


    /**
     *  Find a PostingPosition object by its integer value.
     */
    public static PostingPosition find( final int nValue) throws EnumNotFoundException
    {
	return (PostingPosition) find(m_enums, nValue);
    }
}
