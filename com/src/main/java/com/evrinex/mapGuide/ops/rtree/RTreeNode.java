/*
 * Stores up to four children in slots packed from index 0 with no gaps, so counting stops at the
 * first null slot and removal shifts later slots down. Leaf nodes (nodeLevel 0) hold ItemContainer
 * entries, while inner nodes hold RTreeNode entries, and the accessors cast by level. subTree is a
 * resume cursor that traversals set and advance.
 */
package com.evrinex.mapGuide.ops.rtree;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.util.dev.NotTestedException;

/** An R-Tree Node */
class RTreeNode
{
	// Constructors
	public RTreeNode( int numChildren )
	{
		child = new Object[4];
		// The constructor argument becomes nodeLevel, so passing 0 makes a leaf.
		initialize( numChildren );
	}

	// Methods
	protected boolean IsNodeFull() { return child[3] != null; }

	protected boolean isaLeafNode() { return nodeLevel == 0; }

	protected void addChild( Object addMe )
	{
		// Assumes slot 0 is already set and the node is not full, so callers check IsNodeFull
		// first.
		if( child[ 1 ] == null )
		{
			child[ 1 ] = addMe;
			return;
		}

		if( child[ 2 ] == null )
		{
			child[ 2 ] = addMe;
			return;
		}

		// Must be opening up spot 3
		child[3] = addMe;
	}

	protected void removeChild( int removeMe )
	{
		int j = removeMe;

		// The left index is taken before j++, so each pass copies child[i+1] into child[i]:
		// removing 1 from [A,B,C,D] gives [A,C,D,null].
		for ( int i = removeMe; i < 3; i++ )
			child[ j++ ] = child[ j ];

		child[ 3 ] = null;
	}

	// re-calculates the extent for this node based on its current children
	protected void recomputeExtent()
	{
		NotTestedException.raise();
		// Requires slot 0 to be occupied.
		nodeExtent = getChildExtent( 0 );

		if( child[ 1 ] != null )
			nodeExtent = nodeExtent.union( getChildExtent( 1 ) );

		if( child[ 2 ] != null )
			nodeExtent = nodeExtent.union( getChildExtent( 2 ) );

		if( child[ 3 ] != null )
			nodeExtent = nodeExtent.union( getChildExtent( 3 ) );
	}

	// Determines the index of this child in the list of children
	protected int getChildIndex( Object aChild )
	{
		int indexOfChild = -1;

		// Leaf slots are matched by the wrapped item's identity and inner slots by node identity;
		// the result is -1 if there is no match.
		if( isaLeafNode() == true )
		{
			int i = 0;
			while( ( i < 4 ) && ( child[ i ] != null ) )
			{
				ItemContainer childItem = getChildItem( i );
				if ( childItem.item == aChild )
				{
					indexOfChild = i;
					break;
				}
				i++;
			}
		}
		else
		{
			int counter = 0;
			while( ( counter < 4 ) && ( child[ counter ] != null ) )
			{
				if ( child[ counter ] == aChild )
				{
					indexOfChild = counter;
					break;
				}
				counter++;
			}
		}

		return indexOfChild;
	}

	protected ItemContainer getChildItem( int whichChild )
	{
		return (ItemContainer)child[ whichChild ];
	}

	private void initialize( int numChildren )
	{
		nodeLevel = numChildren;
		child[ 0 ] = child[ 1 ] = child[ 2 ] = child[ 3 ] = null;

		subTree = 0;
	}

	protected int getNChildren()
	{
		// Relies on the packing, so the count is the index of the first null slot.
		if( child[ 0 ] == null )
			return 0; 	// no children

		if( child[ 1 ] == null )
			return 1; 	// one child!

		if( child[ 2 ] == null )
			return 2; 	// two children!

		if( child[ 3 ] == null )
			return 3;	// three children!

		return 4; 		// max children
	}

	protected FloatRectangle getChildExtent( int whichChild )
	{
		if( isaLeafNode() == true )
			return getChildItem( whichChild ).itemExtent;
		else
			return getChildNode( whichChild ).nodeExtent;
	}

	protected RTreeNode getChildNode( int whichChild )
	{
		return (RTreeNode)child[ whichChild ];
	}

	protected Object getChild(int childnum){return child[childnum];}

	// Member Variables
	int 			   	 nodeLevel;
	FloatRectangle	     nodeExtent;
    Object[]          	 child;
	int                  subTree;
};
