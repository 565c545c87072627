package com.evrinex.mapGuide.ops.rtree;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.SearchObject;

/**
 *	A wrapper class that associates a Rectangle's extent with an SearchObject.
 */
class ItemContainer
{
	// Constructors
	ItemContainer( RTreeNode parent, FloatRectangle extent )
		{ itemExtent = extent; }

	/**
	 * The leaf's extent is taken from the object's bounds once, at construction; later changes to
	 * the object are not seen by the tree.
	 */
	ItemContainer(SearchObject searchObject)
	{
		item = searchObject;
		itemExtent = searchObject.getBounds();
	}

	SearchObject	item;
	FloatRectangle itemExtent;

}
