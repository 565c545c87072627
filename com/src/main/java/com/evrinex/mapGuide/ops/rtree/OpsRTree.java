package com.evrinex.mapGuide.ops.rtree;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.SearchObject;
import com.evrinex.util.dev.NotTestedException;

/** A class to store and search information about extents of features. */
public class OpsRTree
{

	// Constructor
	/** Constructor. */
	public OpsRTree() {}

	// Member Functions

	public void insert(SearchObject itemToInsert)
	{
		ItemContainer itemContainer = new ItemContainer(itemToInsert);

		// Special Case empty tree
		if( rootNode == null )
		{
			// If there is no root node yet, create one!
			rootNode = new RTreeNode( 0 );
			// A fresh root is a leaf (level 0) holding the single item, and the tree height
			// becomes 1.
			rootNode.child[ 0 ] = itemContainer;
		 	rootNode.nodeExtent = itemContainer.itemExtent;
			rTreeHeight = 1;
		}
		else
			insert( itemContainer, itemContainer.itemExtent, 0 );
	}


	/** Find the item in the tree and delete it */
	public boolean delete( SearchObject itemToDelete,
						 FloatRectangle extent )
	{
		NotTestedException.raise();

		boolean itemFound = false;

		// On success the stack is left with the leaf on top and its ancestors beneath, which
		// condenseRTree relies on.
		int deletionChild = findLeafNode( itemToDelete, extent );

		if( deletionChild >= 0 )
		{
			condenseRTree( deletionChild );
			itemFound = true;
		}

		return itemFound;
	}


	/**
	 * The search shares nodePtrStack with insert and delete, so any tree change between
	 * beginSearch and the last getNextItem corrupts the iteration.
	 */
	public void beginSearch( FloatRectangle searchArea )
	{
		searchExtent = searchArea;

		nodePtrStack.reset();

		if (rootNode != null )
		{
			// Each node's subTree field records which child to examine next, so the traversal can
			// resume across getNextItem calls.
			rootNode.subTree = 0;
			nodePtrStack.push( rootNode );
		}
	}

	public SearchObject getNextItem()
	{
		boolean	stackUpdated = false;

		while (nodePtrStack.isEmpty() == false)
		{
			stackUpdated = false;
			RTreeNode currentNode = nodePtrStack.top();

			// Children fill slots from 0 upward with no gaps, so the first null slot ends the
			// scan.
			if ( currentNode.isaLeafNode() )
			{
				for ( int i = currentNode.subTree; i < 4; i++ )
				{
 					ItemContainer nextItem = currentNode.getChildItem( i );

					// If we have exhausted this leaf `node then pop
					if ( nextItem == null )
						break;

					if ( nextItem.itemExtent.intersects( searchExtent ) )
					{
						// The leaf stays on the stack so the search resumes after this item
						currentNode.subTree = i + 1;
						return nextItem.item;
					}
				}
			}
			else
			{
				for ( int i = currentNode.subTree; i < 4; i++ )
				{
					RTreeNode subTreeNode = currentNode.getChildNode( i );

					// If we have exhausted this non-leaf node then pop
					if ( subTreeNode == null )
						break;

					if ( subTreeNode.nodeExtent.intersects( searchExtent ) )
					{
						// Record where to resume in this node before descending, so siblings are
						// visited after the subtree is exhausted.
						currentNode.subTree = i + 1;
						subTreeNode.subTree = 0;

						nodePtrStack.push( subTreeNode );
						stackUpdated = true;

						// Descend depth-first: stop scanning this node and process the newly
						// pushed child on the next loop pass.
						break;
					}
				}

			}

			// If this node is exhausted, pop it off the stack.
 			if ( stackUpdated == false )
				nodePtrStack.pop();

		}

		// Null means the search is finished; further calls keep returning null until beginSearch
		// is called again.
		return null;
	}

	// Private Methods
	/** Bottom up method for an R-Tree
	 * @param parmItem item on the splitting node
	 * @param extent Rectangle of node to be split
	 * @param nodeLevel level of new node
	 */
	private void insert( Object parmItem,
						FloatRectangle extent,
						int nodeLevel )
	{
		// chooseNode leaves the root-to-target path on nodePtrStack, which adjustRTree then
		// unwinds.
		RTreeNode splitNode = chooseNode( extent, nodeLevel );

		RTreeNode otherNode = null;

		if ( splitNode.IsNodeFull() )
			otherNode = splitNode( splitNode, parmItem, extent );
		else
		{
			otherNode = null;
			splitNode.addChild( parmItem );
			// Only the target node's extent grows here; its ancestors are widened by adjustRTree.
			splitNode.nodeExtent = splitNode.nodeExtent.union( extent );
		}

		adjustRTree( otherNode );
	}

	/** Searches the tree to get the correct insertion node
	 * @param extent Rectangle of node to be split
	 * @param nodeLevel level of new node
	 */
	private RTreeNode chooseNode( FloatRectangle extent,
								int nodeLevel )
	{
		RTreeNode bestNode;

		// Descends from the root until the level equals nodeLevel; with height 3 and nodeLevel 0,
		// the loop pushes two children below the root.
		nodePtrStack.reset();
		nodePtrStack.push( rootNode );

		// Traverse the tree search for the node in which we wish to insert the
		// item
		for( int i = 1; ; i++ )
		{
			if( ( rTreeHeight - i ) == nodeLevel )
			{
				// This is the node in which we wish to insert the new item  :-)
				// Get the node off the top of the stray
				bestNode = nodePtrStack.top();
				break;
			}

			RTreeNode currentNode = nodePtrStack.top();

			// Get the best sub-tree into which we should be inserted
			int bestSubTree = chooseBestSubTree( currentNode, extent );

			// Advance the next level down in the tree
			nodePtrStack.push( currentNode.getChildNode( bestSubTree ) );
		}

		return bestNode;
	}

	/** Determines the best sub-tree into which this node should be inserted
	 * @param chosenNode parent of new node
	 * @param extent Rectangle in which new node is located
	 */
	private int chooseBestSubTree( RTreeNode chosenNode,
									FloatRectangle extent )
	{
		// Least-enlargement choice: for example a subtree of area 10 whose union with the new
		// extent is 14 grows by 4, and the smallest growth wins, ties going to the smaller
		// subtree.
		int bestSubTree = 0;
		double smallestGrowth = Double.MAX_VALUE;
		double leastArea = Double.MAX_VALUE;

		for ( int i = 0; i < 4; i++ )
		{
			// Assumes at least one child; an empty node would return index 0 regardless.
			if ( chosenNode.child[ i ] == null )
				break;

			FloatRectangle subTreeExtent =
					chosenNode.getChildNode( i ).nodeExtent;

			// Calculate area of union of subTree and new node
			double unionArea = getNonZeroArea(
				Math.max( subTreeExtent.xMax(), extent.xMax() ) -
				Math.min( subTreeExtent.x, extent.x ),

				Math.max( subTreeExtent.yMax(), extent.yMax() ) -
				Math.min( subTreeExtent.y, extent.y )
				);

			// Calculate area of subTree
			double subTreeArea = getNonZeroArea( subTreeExtent.width,
											     subTreeExtent.height );

			double difference = unionArea - subTreeArea;

			if ( ( difference < smallestGrowth ) ||
				 ( ( difference == smallestGrowth ) &&
				  ( subTreeArea < leastArea ) ) )
			{
				smallestGrowth = difference;
				leastArea = subTreeArea;
				bestSubTree = i;
			}
		}

		// Return the subtree we chose
		return bestSubTree;
	}

	/** Split a node
	 * @param splitNode node to be split
	 * @param parmItem new item
	 * @param extent Rectangle of new item
	 */
	private RTreeNode splitNode( RTreeNode splitNode,
								Object parmItem,
								FloatRectangle extent )
	{
		// The new sibling sits on the same level as the node being split.
		RTreeNode RTreeNode = new RTreeNode( splitNode.nodeLevel );

		// Add the new item to the list of children and extents
		FloatRectangle[] extents = new FloatRectangle[ 5 ];
		extents[ 0 ] = splitNode.getChildExtent( 0 );
		extents[ 1 ] = splitNode.getChildExtent( 1 );
		extents[ 2 ] = splitNode.getChildExtent( 2 );
		extents[ 3 ] = splitNode.getChildExtent( 3 );
		extents[ 4 ] = extent;

		Object[] children = new Object[5];
		children[0] = splitNode.getChild(0);
		children[1] = splitNode.getChild(1);
		children[2] = splitNode.getChild(2);
		children[3] = splitNode.getChild(3);
		children[4] = parmItem;

		// Examine 5 FloatRectangles and return area of the best partition
		int[] bestPartition = chooseBestPartition( extents, splitNode,
												   RTreeNode );
		// Create best grouping
		splitNode.child[ 0 ] = children[ bestPartition[ 0 ] ];
		splitNode.child[ 1 ] = children[ bestPartition[ 1 ] ];
		splitNode.child[ 2 ] = null;
		splitNode.child[ 3 ] = null;

		RTreeNode.child[0] = children[bestPartition[2]];
		RTreeNode.child[1] = children[bestPartition[3]];
		RTreeNode.child[2] = children[bestPartition[4]];
		RTreeNode.child[3] = null;

		return RTreeNode;
	}

	/** The following 10 partitions of S1, S2, S3, S4 and S5
	   {1,2},{3,4,5}    {1,3},{2,4,5}  {1,4},{2,3,5}  {1,5},{2,3,4}
	   {2,3},{1,4,5}    {2,4},{1,3,5}  {2,5},{1,3,4}  {3,4},{1,2,5}
	   {3,5},{1,2,4}    {4,5},{1,2,3}

	   Partition Table (based on partition number in table above):
		 { 0,1},{2,3,4}   { 0,2},{1,3,4}  { 0,3},{1,2,4}  { 0,4},{1,2,3}
		 { 1,2},{0,3,4}   { 1,3},{0,2,4}  { 1,4},{0,2,3}  { 2,3},{0,1,4}
		 { 2,4},{0,1,3}   { 3,4},{0,1,2}

	   Partition border:

				   3 +--------------+       3 +--------------+
					 |              |         |    4         |
					 |              |         |              |
					 |       4      |         |        4     |
					 |   o          |         |   o          |
					 | 1            |         |         1    |
			 1   2   |        2     |    2    |       o      |
	+--------+   +--------+      +--------+   +--------+  3   |
	|              |               |           |              |
	|              |               |           |              |
	|              |               |           |    3         |
	|              |               |           |              |
	|              |               |           |              |
	|   o          |               |           |   o          |
	| 0            |               |           | 0            |
	|              |               |           |              |
	+--------------+               |           +--------------+
										  |
				   3 +--------------+   5     3 +--------------+
					 |    4         |
	  4              |              |                           4
   o        oo       |        o     |
					 |   o      1   |
					 | 1    o       |
			 1     4   |        2     |    6
	+------+      +--------+      +--------+
	|   2       0          |               |
	|       o              |               |             o  3
   o   30       o     3    |               |  7
	|                      |               |
	|                      |               |
	| 0        o           |               |
	+----------------------+               |
										   |
				   3 +--------------+     3 +--------------+
					 |    4         |       |    4         |
	o   4     5      |              |       | 1            |
					 |              |       |    2         |
	   6      o      |        o     |       |    oo        |
	   o             |  1       o   |       |  o           |
			 1       |      2       |   8   |      5       |
	+--------+      +--------+      +--------+   +--------+
	|              |         o 3               |              |
	|              |          o       7        |              |
   o        oo     |                           |   9          |
	| 0             |                          |      o       |
	|               |                           |              |
	+--------------+                           |   o      0   |
											   |        6     |
			 3 +--------------+              3 +--------------+
			   |    8         |
			   |              |
			   |              |
			   |              |
			   |              |
	 1       9   |        2     |
	+--------+  +--------+      +--------+
	|              |               |
	|              |               |
	|              |               |
	|              |               |
	|  0   o     o |               |
	|     10   11  |               |
	+--------------+               |
									 */

	/** Choose which partition is to be used for the split
	 * @param extents array of extents for a node being split
	 * @param splitNode node being split
	 * @param RTreeNode new node being created
	 */
	private int[] chooseBestPartition( FloatRectangle[] extents,
						  		   RTreeNode splitNode,
								   RTreeNode RTreeNode )
	{
		// All ten two-and-three splits of five entries are tried; the one with the smallest summed
		// area wins, ties going to the earlier table row.
		int bestPartition = 0;
		int subPart0 = 0;
		int subPart1 = 0;
		int subPart2 = 0;
		int subPart3 = 0;
		int subPart4 = 0;

		double smallestArea = Double.MAX_VALUE;

		// Iterate over each of the permuations and select the partition with
		// the smallest area
		FloatRectangle[] extent0 = new FloatRectangle[ 10 ];
		FloatRectangle[] extent1 = new FloatRectangle[ 10 ];
		for ( int i = 0; i < 10; i++ )
		{
			subPart0 = partitions[ i ][ 0 ];
			subPart1 = partitions[ i ][ 1 ];
			subPart2 = partitions[ i ][ 2 ];
			subPart3 = partitions[ i ][ 3 ];
			subPart4 = partitions[ i ][ 4 ];

			// Get the FloatRectangle for a partition
			extent0[ i ] = new FloatRectangle( 0, 0, 0, 0 );
			extent0[ i ].x = Math.min( extents[ subPart0 ].x, extents[ subPart1
																].x );
			extent0[ i ].width = Math.max( extents[ subPart0 ].xMax(),
										   extents[ subPart1 ].xMax()) -
			                     extent0[ i ].x;
			extent0[ i ].y = Math.min( extents[ subPart0 ].y,
									   extents[ subPart1 ].y );
			extent0[ i ].height = Math.max( extents[ subPart0 ].yMax(),
											extents[ subPart1 ].yMax())
								  - extent0[ i ].y;

			extent1[ i ] = new FloatRectangle( 0, 0, 0, 0 );
			extent1[ i ].x = Math.min( extents[ subPart2 ].x,
								  Math.min( extents[ subPart3 ].x,
											extents[ subPart4 ].x ) );

			extent1[ i ].width = Math.max( extents[ subPart2 ].xMax(),
									  Math.max( extents[ subPart3 ].xMax(),
												extents[ subPart4 ].xMax() ) ) -
								 extent1[ i ].x;
			extent1[ i ].y = Math.min( extents[ subPart2 ].y,
								  Math.min( extents[ subPart3 ].y,
											extents[ subPart4 ].y ) );
			extent1[ i ].height = Math.max( extents[ subPart2 ].yMax(),
									   Math.max( extents[ subPart3 ].yMax(),
												  extents[ subPart4 ].yMax()))
								  - extent1[ i ].y;

			// Find total area of partition and compare with smallestArea
			double area0 = extent0[ i ].width;
			double height0 = extent0[ i ].height;
			double area1 = extent1[ i ].width;
			double height1 = extent1[ i ].height;

			double area = getNonZeroArea( area0, height0 ) +
			        	  getNonZeroArea( area1, height1 );
			if( area < smallestArea )
			{
				bestPartition = i;
				smallestArea = area;
			}
		}

		// Update the splitNode and RTreeNode FloatRectangles for full partition
		splitNode.nodeExtent = extent0[ bestPartition ];
		RTreeNode.nodeExtent = extent1[ bestPartition ];

		// Return the best partition we chose
		return partitions[ bestPartition ];
	}

	/** Readjust the RTree hierarchy. */
	private void adjustRTree( RTreeNode otherNode )
	{
		RTreeNode splitNode;
		RTreeNode aNode = nodePtrStack.top();
		nodePtrStack.pop();

		// Walks back up the path chooseNode pushed, widening each ancestor or inserting the
		// sibling produced by a split below.
		while ( nodePtrStack.isEmpty() == false )
		{
			splitNode = nodePtrStack.top();

			if ( otherNode == null )
				splitNode.nodeExtent =
					splitNode.nodeExtent.union( aNode.nodeExtent );
			else
			{
				// A split can cascade upward; the new sibling becomes the entry carried to the
				// next level.
				if ( splitNode.IsNodeFull() )
				{
					otherNode = splitNode( splitNode, otherNode,
										   otherNode.nodeExtent );
				}
				else
				{
					// The child that was split may have shrunk, but the ancestor is only unioned,
					// so its extent can stay larger than needed.
					splitNode.nodeExtent =
						splitNode.nodeExtent.union( aNode.nodeExtent );
					splitNode.addChild( otherNode );
					splitNode.nodeExtent =
						splitNode.nodeExtent.union( otherNode.nodeExtent );
					otherNode = null;
				}
			}

			aNode = splitNode;

			nodePtrStack.pop();
		}

		// A split that reaches the root grows the tree by one level, with the old root and its
		// sibling as the two children.
		if ( otherNode != null )
		{
			// Root node has split
			rootNode = new RTreeNode( aNode.nodeLevel + 1 );

			rootNode.child[ 0 ] = aNode;
			rootNode.nodeExtent = aNode.nodeExtent;

			rootNode.child[ 1 ] = otherNode;
			rootNode.nodeExtent =
				rootNode.nodeExtent.union( otherNode.nodeExtent );

			rTreeHeight++;
		}
	}

	/** Finds the leaf node holding the item, leaving it on top of the stack.
	 * @return the item's index in that leaf, or -1 if it is not found */
	private int findLeafNode( Object itemToDelete, FloatRectangle extent )
	{
		int foundChild = -1;
		boolean nodeChosen = false;

		if ( rootNode == null )
			return foundChild;

		nodePtrStack.reset();
		nodePtrStack.push( rootNode );
		rootNode.subTree = 0;

		// Loop until stack is empty or we've found the item
		while ( nodePtrStack.isEmpty() == false )
		{
			nodeChosen = false;
			RTreeNode parentNode = nodePtrStack.top();

			if ( parentNode.isaLeafNode() )
			{
				int i = 0;

				while ( i < 4 )
				{
					ItemContainer nextItem = parentNode.getChildItem( i );
					if ( nextItem == null )
						break;

					// Matching is by object identity, not equality.
					if ( nextItem.item == itemToDelete )
						return i;

					i++;
				}
			}
			else
			{
				for ( int i = parentNode.subTree; (i < 4) && !nodeChosen; i++ )
				{
					RTreeNode subTreeNode = parentNode.getChildNode( i );


					// If we have exhausted this node without finding the item set foundChild to -1
					// and break out of loop
					if ( subTreeNode == null )
					{
						foundChild = -1;
						break;
					}
					else
					{
						// Descends only into subtrees whose extent wholly contains the given
						// extent, so a wrong extent makes the item unfindable.
						if ( subTreeNode.nodeExtent.contains( extent ) )
						{
							// Saving the resume index lets the search backtrack into later
							// overlapping siblings when a branch fails.
							parentNode.subTree = i + 1;

							subTreeNode.subTree = 0;

							nodePtrStack.push( subTreeNode );

							nodeChosen = true;
						}
					}
				}
			}

			// If this node is exhausted, pop it off the stack.
 			if ( nodeChosen == false )
				nodePtrStack.pop();
		}
		return foundChild;
	}

	/** Checks to see if the tree is short or the node needs to be destroyed */
	private void condenseRTree( int foundChild )
	{
		NotTestedException.raise();

		// Expects the leaf left on top of the stack by findLeafNode.
		RTreeNode aNode = nodePtrStack.top();
		nodePtrStack.pop();

		aNode.removeChild( foundChild );

		// Build up an array (size of R-Tree height) of nodes that should be
		// deleted because they are underfull at a later time.
		int nodesToDeleteCount = 0;
		eliminatedNodes = new RTreeNode[ rTreeHeight ];

		// The leaf is popped before the loop, so the top of the stack is always aNode's parent.
		while( aNode != rootNode )
		{
			RTreeNode parentNode = nodePtrStack.top();

			// If a node is underfull then delete it from the R-Tree
			// Note: a node is underfull if it has less than two children.
			if ( aNode.getNChildren() < 2 )
			{
				// The stored nodes are re-inserted after the upward pass.
				eliminatedNodes[ nodesToDeleteCount++ ] = aNode;

				int nodeIndex = parentNode.getChildIndex( aNode );
				parentNode.removeChild( nodeIndex );
			}
			else // ...recalculate the extent after removing the child
				aNode.recomputeExtent();

			aNode = parentNode;

			nodePtrStack.pop();
		}

		// Condense the FloatRectangle for the root node.
		if ( rootNode.getNChildren() > 0 )
			rootNode.recomputeExtent();

		// Only child 0 of each eliminated node is re-inserted, and at the eliminated node's own
		// level.
		for ( int i = 0; i < nodesToDeleteCount; i++ )
		{
			RTreeNode eliminatedNode = eliminatedNodes[ i ];
			// Re-insert the first child of the eliminatedNode.
			insert( eliminatedNode.child[0],
					eliminatedNode.getChildExtent( 0 ),
				    eliminatedNode.nodeLevel );
		}


		// Check to see if there are any entries following this deletion
		int numChildren = rootNode.getNChildren();
		// Removing the last entry empties the tree, and the next insert creates a new root.
		if ( numChildren == 0 )
		{
			rootNode = null;
			rTreeHeight = 0;
		}
		else
		{
			// ...check to see if the root RTreeNode has only one child.  If so
			// make that child the new rootNode
			if ( numChildren == 1 && !rootNode.isaLeafNode() )
			{
				// A root with one child is replaced by that child, shrinking the height by one.
				rootNode = rootNode.getChildNode( 0 );
				rTreeHeight--;
			}
		}
	}

	/** Determine if an area has length or width of 0 and return its
	 * nonzero area */
	public double getNonZeroArea( double w, double h )
	{
		double areaValue = 0;

		// If the FloatRectangle either has no width or no height then it is
		// simulated to have some area
		if ( ( w == 0 ) || ( h == 0 ) )
		{
			// A zero side is replaced by twice the other side, for example 0 by 5 gives 10.
			areaValue = ( w == 0 ? 2 * h : 2 * w );

			// A point with both sides zero gets the smallest positive double, so it still counts
			// as a nonzero area.
			if ( areaValue == 0 )
				areaValue = Double.MIN_VALUE;
		}
		else
			areaValue = w * h;

		return areaValue;
	}

	// Member Variables
	int 				rTreeHeight = 0;
	RTreeNode 			rootNode = null;
	NodePtrStack 		nodePtrStack = new NodePtrStack();
	RTreeNode[]			eliminatedNodes;
	FloatRectangle 		searchExtent;

	// Class Constants
	private static final int partitions[][] =
	{{0,1,2,3,4}, {0,2,1,3,4}, {0,3,1,2,4}, {0,4,1,2,3},
	 {1,2,0,3,4},	{1,3,0,2,4}, {1,4,0,2,3},{2,3,0,1,4},
	 {2,4,0,1,3},{3,4,0,1,2}};

};
