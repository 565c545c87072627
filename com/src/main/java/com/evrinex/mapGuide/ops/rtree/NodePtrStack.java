package com.evrinex.mapGuide.ops.rtree;

/**
 * This class implements a stack of RTreeNode ptrs
 */
class NodePtrStack
{
	// Local constants
	static final int NODEPTR_ARRAY_SIZE = 64;

	// Constructors
	public NodePtrStack()
	{
		// Sixty-four slots bound the depth of any traversal; pushing beyond that throws
		// ArrayIndexOutOfBoundsException.
		nodePtrArray = new RTreeNode[NODEPTR_ARRAY_SIZE];
	}

	protected void finalize()
	{
		// Help the garbage collector out
		nodePtrArray = null;
	}

	// MEMBER FUNCTIONS
	/**
	 * This functions resets the stack.
	 */
	void reset()
	{
		// Only the index is reset; stale node references stay in the array until overwritten.
		topOfStack = -1;
	}

	/**
	 * This function indicates if the stack is empty.
	 * @return true if the stack is empty, false otherwise.
	 */
	boolean isEmpty() { return topOfStack < 0; }

	/**
	 * This function pushes a node ptr onto the stack.
	 * @param aPointer RTreeNode to push.
	 */
	void
	push( RTreeNode aPointer )
	{
		// Pre-increment keeps topOfStack pointing at the last pushed entry, so an empty stack is
		// -1.
		nodePtrArray[ ++topOfStack ] = aPointer;
	}

	/**
	 * This function pops a node ptr off the stack.
	 */
	void
	pop()
	{
		// Popping an empty stack is not checked and leaves topOfStack below -1, which isEmpty
		// still reports as empty.
		topOfStack--;
	}

	/**
	 * This function returns the top of stack node ptr, or null of the stack is
	 * empty.
	 * @return the top of stack node ptr, or null of the stack is empty.
	 */
	public RTreeNode top()
	{
		RTreeNode	aPointer = null;
		if ( topOfStack >= 0 )
			aPointer = nodePtrArray[ topOfStack ];
		return aPointer;
	}

	// Member Variables
	public int 			topOfStack = -1;
	RTreeNode[]			nodePtrArray;
};
